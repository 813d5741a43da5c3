package content.interfaces;

/**
 * A marker that the host reads from the exercise; it has no member of its own.
 */
public interface JudgeBlocks {
}
