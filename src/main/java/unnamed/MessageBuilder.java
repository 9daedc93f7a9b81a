/*
 * Builder for ValueMessage whose setters each call copyOnWrite before writing the long or string
 * value into the held instance.
 */
package unnamed;

public final class MessageBuilder extends LiteMessageBuilder {
    public MessageBuilder() {
        super(ValueMessage.getDefaultInstance());
    }

    public final void setLongValue(long value) {
        copyOnWrite();
        ValueMessage.setLongValue((ValueMessage) this.instance, value);
    }

    public final void setStringValue(String value) {
        copyOnWrite();
        ValueMessage.setStringValue((ValueMessage) this.instance, value);
    }
}
