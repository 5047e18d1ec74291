package mostread;

/**
 * One HITS_TABLE row. The count is kept as text, as stored.
 */
public class Hits {

	private int id;
	private String topic;
	private String count;
	private String time;

	public Hits(int id, String topic, String count, String time) {
		this.id = id;
		this.topic = topic;
		this.count = count;
		this.time = time;
	}

	public int getId() {
		return id;
	}

}
