package android.app.wallpaper;
/** Test-only: API 36 type named by Robolectric 4.18's ShadowWallpaperManager, absent from android-all 15. */
public final class WallpaperDescription {}
