package custom;

/**
 * One row of AdapterRView: its view type (type_payment, 12, is a payment vendor shown by its
 * image) and the image address.
 */
public class BoilerplateItemRView {

    public static final int type_payment = 12;

    private int type = 0;
    private String url = "";

    public static BoilerplateItemRView init(int type, String url) {
        BoilerplateItemRView item = new BoilerplateItemRView();
        item.type = type;
        item.url = CfgIsdk.StringToEmpty(url);
        return item;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
