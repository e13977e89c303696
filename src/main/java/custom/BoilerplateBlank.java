package custom;

/**
 * init() returns an instance whose self field points back at that same instance.
 */
public class BoilerplateBlank {
    BoilerplateBlank self;

    public static BoilerplateBlank init() {
        BoilerplateBlank BoilerplateBlank_ = new BoilerplateBlank();
        BoilerplateBlank_.self = BoilerplateBlank_;
        return BoilerplateBlank_;
    }
}
