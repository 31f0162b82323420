package app.model;

public class FileItem implements e.e.a.c.a.d.a {
    public app.filedialog.FileItem fileInfo;
    public boolean selected;

    public FileItem(app.filedialog.FileItem fileInfo, boolean selected) {
        this.fileInfo = fileInfo;
        this.selected = selected;
    }

    @Override
    public int a() {
        return 1;
    }
}
