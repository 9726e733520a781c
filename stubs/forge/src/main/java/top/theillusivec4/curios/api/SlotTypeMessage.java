/*
 * Stand-in for the Curios API's SlotTypeMessage: a slot type sent to Curios over inter-mod messages.
 */
package top.theillusivec4.curios.api;

public final class SlotTypeMessage {

    public static final String REGISTER_TYPE = "register_type";

    private final String identifier;
    private final int priority;
    private final int size;

    private SlotTypeMessage(String identifier, int priority, int size) {
        this.identifier = identifier;
        this.priority = priority;
        this.size = size;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getPriority() {
        return priority;
    }

    public int getSize() {
        return size;
    }

    /**
     * Only identifier, priority and size are kept; Curios' builder also takes options such as an
     * icon.
     */
    public static class Builder {
        private final String identifier;
        private int priority;
        private int size = 1;

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public SlotTypeMessage build() {
            return new SlotTypeMessage(identifier, priority, size);
        }
    }
}
