/*
 * Holds a message with a flag, a kind number, a score, a payload list and two strings, hooked into
 * BaseMessage's generic handling. The static block registers the shared default instance under
 * this class, and dynamicMethod answers BaseMessage's numbered requests with initialization
 * status, schema info, a new instance, a builder or that default. Getters read fields directly,
 * and the hasFlag methods each test one bit of bitField0_.
 */
package unnamed;

public final class OptionalFieldsMessage extends BaseMessage {
    /**
     * Declared before the static block so it is already built when registered.
     */
    private static final OptionalFieldsMessage DEFAULT_INSTANCE = new OptionalFieldsMessage();
    private int bitField0_;
    private boolean enabled_;
    private int kind_;
    private double score_;
    private MessageList payload_ = ArrayMessageList.EMPTY;
    private String name_ = "";
    private String label_ = "";

    static {
        BaseMessage.registerDefaultInstance(OptionalFieldsMessage.class, DEFAULT_INSTANCE);
    }

    public static OptionalFieldsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Requests are numbered from 1, so i - 1 picks the case: 1 reports initialized, 3 returns
        // schema info built from the default instance, 6 the shared default, unknown numbers null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", "", KindVerifier.INSTANCE, "", OptionalFieldsMessage.class, "", "", "", ""};
                OptionalFieldsMessage optionalFieldsMessage = DEFAULT_INSTANCE;
                return new MessageInfo(optionalFieldsMessage, "", objArr);
            case 3:
                return new OptionalFieldsMessage();
            case 4:
                return new MessageBuilder(10, null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final double getScore() {
        return this.score_;
    }

    public final String getName() {
        return this.name_;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final MessageList getPayload() {
        return this.payload_;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final boolean hasFlag8() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean hasFlag16() {
        return (this.bitField0_ & 16) != 0;
    }

    public final boolean hasFlag4() {
        return (this.bitField0_ & 4) != 0;
    }

    // Maps the stored kind (0..4) to its 1-based number; unknown values fall back to 1.
    public final int getKind() {
        int kind = this.kind_;
        int result;
        if (kind == 0) {
            result = 1;
        } else if (kind == 1) {
            result = 2;
        } else if (kind == 2) {
            result = 3;
        } else if (kind == 3) {
            result = 4;
        } else if (kind == 4) {
            result = 5;
        } else {
            result = 0;
        }
        // Example: kind_ 2 returns 3.
        return result != 0 ? result : 1;
    }
}
