package id.co.solvolia.util.conversion.DecimalBasicCustom;

/**
 * One digit of the custom base: key is the digit's decimal value, value is the character that
 * stands for it.
 */
public class BasicCustomMapping {

	private String key;
	private String value;

	public BasicCustomMapping() {
	}

	public BasicCustomMapping(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
