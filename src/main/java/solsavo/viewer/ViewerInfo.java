package solsavo.viewer;

/**
 * What a viewer tells of its value; the host shows it as its frame's tool tip.
 */
public class ViewerInfo {

    private String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
