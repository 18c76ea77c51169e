package bubble.dragons;

/**
 * Created and kept by the activity; it holds nothing yet.
 */
public class GameCenter {
}
