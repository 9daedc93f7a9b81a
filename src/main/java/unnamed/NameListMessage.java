/*
 * Message holding a name and an item list, both starting empty, with one shared default instance
 * created and registered in the static initializer; dynamicMethod answers runtime requests by
 * numeric code.
 */
package unnamed;

public final class NameListMessage extends LiteMessage {
    private static final NameListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String name = "";
    private ProtoList items = ArrayProtoList.EMPTY;

    static {
        NameListMessage nameListMessage = new NameListMessage();
        DEFAULT_INSTANCE = nameListMessage;
        LiteMessage.registerDefaultInstance(NameListMessage.class, nameListMessage);
    }

    public static NameListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i) {
        // The code is shifted down by one: 1 yields the byte 1, 3 the schema info, 4 a fresh
        // message, 5 a builder, 6 the default instance, and 2 or any other code null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", OptionalFieldsMessage.class});
        }
        if (i2 == 3) {
            return new NameListMessage();
        }
        if (i2 == 4) {
            return new IndexedBuilder(8, null);
        }
        if (i2 != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }

    public final String getName() {
        return this.name;
    }

    public final ProtoList getItems() {
        return this.items;
    }
}
