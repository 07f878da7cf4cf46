package cn.finalteam.rxgalleryfinal.imageloader;

/**
 * Stand-in for RxGalleryFinal's ImageLoaderType: the image loader the picker would use.
 */
public enum ImageLoaderType {
    FRESCO
}
