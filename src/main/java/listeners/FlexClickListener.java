package listeners;

/**
 * The click listener a FilterSectionView holds (set and read back through its accessors).
 */
public interface FlexClickListener {
}
