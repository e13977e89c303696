/*
 * Result holder whose init makes self point at the new object, so setResponse returns the same
 * instance for chaining.
 */
package Boilerplate;

public class BoilerplateResponseMicro {
	
	public BoilerplateResponseMicro self;
	
	public String error_message = "";
	
	public String response = "";
	
	
	public static BoilerplateResponseMicro init(){
		BoilerplateResponseMicro _this = new BoilerplateResponseMicro();
		_this.self = _this;
		
		return _this;
	}
	public BoilerplateResponseMicro setResponse (String response){
		this.response = response;
		return self;
	}
	
	

}
