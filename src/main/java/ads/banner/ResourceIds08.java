package ads.banner;

// Resource id of type 0x08 in the app package
public final class ResourceIds08 {
    public static final int resIdFirst;

    static {
        // 2131230842 is 0x7F08007A: package 0x7F, type 0x08, entry 0x007A.
        resIdFirst = 2131230842;
    }
}
