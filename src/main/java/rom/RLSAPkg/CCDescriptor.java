package rom.RLSAPkg;

/**
 * Descriptor of the "CC" operation. HandlingImage.RegisterOperators calls register() before
 * any processing; the operations themselves run as plain Java classes (see ProjectionProfiles for
 * RLSA) and the JAI replacement keeps no operation registry, so there is nothing to record.
 */
public class CCDescriptor {

	public static void register() {
	}
}
