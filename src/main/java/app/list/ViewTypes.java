package app.list;

public abstract class ViewTypes
{
    public static final ItemDiffCallback gridType;
    public static final ItemDiffCallback listType;
    
    static {
        // Both are created once at class load and shared by every user.
        gridType = new ItemDiffCallback(0);
        listType = new ItemDiffCallback(1);
    }
}
