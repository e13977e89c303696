package custom;

/**
 * Plain holder for three error-response strings, each starting as "".
 */
public class BoilerplateErrorResponse {

  public String s_error_code = "";
  public String s_s = "";
  public String s_message = "";

  public static BoilerplateErrorResponse init() {
    return new BoilerplateErrorResponse();
  }
}
