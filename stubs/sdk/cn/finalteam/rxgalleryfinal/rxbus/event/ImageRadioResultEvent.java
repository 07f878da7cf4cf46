package cn.finalteam.rxgalleryfinal.rxbus.event;

/**
 * Stand-in for RxGalleryFinal's ImageRadioResultEvent: the single picked image, as its cropped
 * copy.
 */
public class ImageRadioResultEvent {
    private final Result result;

    public ImageRadioResultEvent(String cropPath) {
        this.result = new Result(cropPath);
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private final String cropPath;

        Result(String cropPath) {
            this.cropPath = cropPath;
        }

        public String getCropPath() {
            return cropPath;
        }
    }
}
