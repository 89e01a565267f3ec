package view;

/** @noinspection all */
public abstract class ViewIds {

    // aapt resource value: 0x7f0a02f3
    public static final int primaryId = 2131362547;

    // aapt resource value: 0x7f0a03d5
    public static final int secondaryId = 2131362773;

}
