/*
 * Holds one mutable pair of strings, readable through public fields or getters.
 */
package app.connect;

public class KeyValue
{
	public String key;
	public String value;
	public KeyValue(String key, String value)
	{
		super();
		this.key = key;
		this.value = value;
	}
	public String getKey()
	{
		return key;
	}
	public String getValue()
	{
		return value;
	}
}
