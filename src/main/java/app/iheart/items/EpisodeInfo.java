package app.iheart.items;

/**
 * A podcast (a show): its id, title, subtitle, description and cover, as the podcast lists give
 * it and the podcast's page (its episodes) reads it.
 */
public class EpisodeInfo {
    public String id = "";
    public String podcastId = "";
    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String imageUrl = "";
}
