package app.ids.text;

/** @noinspection all */
public abstract class TextIds {

    // aapt resource value: 0x7f0d00e5
    public static final int firstId = 2131558629;

    // aapt resource value: 0x7f0d00e6
    public static final int secondId = 2131558630;

}
