/*
 * Holds a response's message, success flag and data object, each with its own getter and setter.
 */
package ph.edu.norsalor.astra;

import org.json.JSONObject;

public class JSON_Result {

    private String _message;
    private boolean _success;
    private JSONObject _data;

    public String Message() { return _message; }
    public void setMessage(String value) { _message = value; }

    public boolean Success() { return _success; }
    public void setSuccess(boolean value) { _success = value; }

    public JSONObject Data() { return _data; }
    public void setData(JSONObject value) { _data = value; }

}
