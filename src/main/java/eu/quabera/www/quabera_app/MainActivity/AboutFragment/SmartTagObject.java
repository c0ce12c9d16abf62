/*
 * Holds one about-screen entry: string and drawable resource ids, a URL, and a clicked flag the
 * adapter flips so the icon needs two taps before opening the URL.
 */
package eu.quabera.www.quabera_app.MainActivity.AboutFragment;

public class SmartTagObject {

    private int smartTagName;
    private int smartTagImage;
    private String smartTagURL;
    private boolean isClicked;

    SmartTagObject(int smartTagName, String  smartTagURL, int smartTagImage){
        this.isClicked=false;
        this.smartTagName=smartTagName;
        this.smartTagURL=smartTagURL;
        this.smartTagImage=smartTagImage;
    }

    public int getSmartTagImage() {
        return smartTagImage;
    }

    public int getSmartTagName() {
        return smartTagName;
    }

    public String getSmartTagURL() {
        return smartTagURL;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

}
