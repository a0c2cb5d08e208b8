package mibevio.bvb.galleryvc.ModelFol;

/**
 * One media folder: its bucket id, display name, cover file path and file count.
 */
public class BucketMod {
    /**
     * Set only by the constructor and no setters exist, so a folder's values are fixed once made.
     */
    String id, name, path;
    int count;

    public BucketMod(String id, String name, String path, int count) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }
}
