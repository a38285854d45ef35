package ads.banner;

// Resource ids of type 0x0c in the app package
public final class ResourceIds0C {
    public static final int resIdFirst;
    public static final int resIdSecond;
    public static final int resIdThird;

    static {
        // These are 0x7F0C001C, 0x7F0C0065 and 0x7F0C007F: package 0x7F, type 0x0C.
        resIdFirst = 2131492892;
        resIdSecond = 2131492965;
        resIdThird = 2131492991;
    }
}
