package navigation;

/** A hashtag offered by the hashtag menu. */
public class HashTag {
}
