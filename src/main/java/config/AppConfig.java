package config;

/**
 * Yes/no flags of the app configuration and the label shown with them.
 */
public final class AppConfig {

    public boolean flagNo;
    public boolean flagYes;
    public boolean flagDefault;
    public String label;

    /**
     * A configuration whose "yes" flag is off while "no" is on contradicts itself: the default then
     * follows "yes".
     */
    public void validate() {
        if (flagNo && flagYes) {
            throw new IllegalStateException("Yes and No flags cannot both be set");
        }
        if (!flagYes && flagDefault) {
            flagDefault = false;
        }
    }
}
