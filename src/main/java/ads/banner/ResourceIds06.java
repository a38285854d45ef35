package ads.banner;

// Resource id of type 0x06 in the app package
public final class ResourceIds06 {
    public static final int resIdFirst;

    static {
        // 2131100258 is 0x7F060262: package 0x7F, type 0x06, entry 0x0262.
        resIdFirst = 2131100258;
    }
}
