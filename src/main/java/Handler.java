/**
 * Callback that is handed an InputSequenceParser to act on.
 */
public interface Handler {

	public void handle(InputSequenceParser input);

}
