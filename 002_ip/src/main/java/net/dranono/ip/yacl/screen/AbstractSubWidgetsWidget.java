package net.dranono.ip.yacl.screen;

import java.util.ArrayList;
import java.util.List;

import lombok.Generated;

import net.minecraft.class_1144;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.class_6382;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractSubWidgetsWidget<T extends class_339> extends class_339 implements class_4069 {

	protected final List<T> widgets = new ArrayList<>();
	private @Nullable class_364 focused;
	private boolean dragging;

	public AbstractSubWidgetsWidget(int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void addWidget(T widget) {
		this.widgets.add(widget);
	}

	@Override
	public List<? extends class_364> method_25396() {
		return new ArrayList<>(this.widgets);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		// disable narration
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		double mouseX = click.comp_4798();
		double mouseY = click.comp_4799();
		int button = click.method_74245();
		if (this.field_22764 && this.field_22763 && this.method_25405(mouseX, mouseY)) {
			if (this.rootMouseClicked(mouseX, mouseY, button)) {
				return true;
			}
			boolean clicked = class_4069.super.method_25402(new class_11909(this.getMouseX(mouseX), this.getMouseY(mouseY), click.comp_4800()), doubled);
			if (!clicked) {
				this.method_25395(null);
			}
			return clicked;
		}
		return false;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		double mouseX = click.comp_4798();
		double mouseY = click.comp_4799();
		int button = click.method_74245();
		if (this.field_22764 && this.field_22763) {
			if (this.rootMouseReleased(mouseX, mouseY, button)) {
				return true;
			}
			return class_4069.super.method_25406(new class_11909(this.getMouseX(mouseX), this.getMouseY(mouseY), click.comp_4800()));
		}
		return false;
	}

	@Override
	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		double mouseX = click.comp_4798();
		double mouseY = click.comp_4799();
		int button = click.method_74245();
		if (this.field_22764 && this.field_22763) {
			if (this.rootMouseDragged(mouseX, mouseY, button, offsetX, offsetY)) {
				return true;
			}
			return class_4069.super.method_25403(new class_11909(this.getMouseX(mouseX), this.getMouseY(mouseY), click.comp_4800()),
					offsetX, offsetY);
		}
		return false;
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (this.field_22764 && this.field_22763 && this.method_25405(mouseX, mouseY)) {
			if (this.rootMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
				return true;
			}
			return class_4069.super.method_25401(this.getMouseX(mouseX), this.getMouseY(mouseY), horizontalAmount, verticalAmount);
		}
		return false;
	}

	protected boolean rootMouseClicked(double mouseX, double mouseY, int button) {
		return false;
	}

	protected boolean rootMouseReleased(double mouseX, double mouseY, int button) {
		return false;
	}

	protected boolean rootMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return false;
	}

	protected boolean rootMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	protected double getMouseX(double mouseX) {
		return mouseX;
	}

	protected double getMouseY(double mouseY) {
		return mouseY;
	}

	@Override
	public boolean method_25397() {
		return this.dragging;
	}

	@Override
	public void method_25398(boolean dragging) {
		this.dragging = dragging;
	}

	@Override
	public @Nullable class_364 method_25399() {
		return this.focused;
	}

	@Override
	public void method_25395(@Nullable class_364 focused) {
		if (this.focused == focused) {
			return;
		}
		if (this.focused != null) {
			this.focused.method_25365(false);
		}
		if (focused != null) {
			focused.method_25365(true);
		}
		this.focused = focused;
	}

	@Override
	public void method_25365(boolean focused) {
		super.method_25365(focused);
		if (!focused) {
			this.method_25395(null);
		}
	}

	@Override
	public void method_25354(class_1144 soundManager) {
		// disable sounds
	}

	@Generated public List<T> getWidgets() {return this.widgets;}
}
