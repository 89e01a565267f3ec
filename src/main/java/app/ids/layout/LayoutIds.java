package app.ids.layout;

/** @noinspection all */
public abstract class LayoutIds {

    // aapt resource value: 0x7f0d002c
    public static final int firstId = 2131558444;

    // aapt resource value: 0x7f0d002f
    public static final int secondId = 2131558447;

    // aapt resource value: 0x7f0d0080
    public static final int thirdId = 2131558528;

    // aapt resource value: 0x7f0d0097
    public static final int fourthId = 2131558551;

}
