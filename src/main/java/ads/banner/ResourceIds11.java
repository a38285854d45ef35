package ads.banner;

// Resource id of type 0x11 in the app package
public final class ResourceIds11 {
    public static final int resIdFirst;

    static {
        // 2131820619 is 0x7F11004B. The high byte, 0x7F, is the app package.
        resIdFirst = 2131820619;
    }
}
