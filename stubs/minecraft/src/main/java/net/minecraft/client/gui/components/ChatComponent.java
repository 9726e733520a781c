// Stand-in for Minecraft's ChatComponent: the chat history, newest message last.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
	private final List<Component> messages = new ArrayList<>();

	public void addMessage(Component message) {
		this.messages.add(message);
	}

	public List<Component> getMessages() {
		return this.messages;
	}
}
