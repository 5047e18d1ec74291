package theme;

/**
 * A plain holder. The type is the stored theme number as text.
 */
public class Theme {

	private int id;
	private String type;

	public Theme(int id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
