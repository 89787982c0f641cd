/*
 * Carries one episode's stored columns as plain public fields with no logic; callers read and set
 * them directly.
 */
package lgc.cnnnews.alarm;

import java.io.Serializable;

/**
 * One episode, as stored in the engInfo table: the whole list travels in an Intent, so it is
 * Serializable.
 */
public class NewsItem implements Serializable {
	public int id;
	public String title;
	public String link;
	public String mp3Url;
	public String content;
	public int listenCount;
	public String date;
	public int flag;
}
