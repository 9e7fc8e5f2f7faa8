package android.app.wallpaper;

/** Stand-in for an Android 16 class that Robolectric 4.18.1 names. */
public final class WallpaperDescription {
}
