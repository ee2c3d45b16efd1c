package esac.archive.absi.modules.common.retrievalbean;

import java.io.Serializable;

/**
 * Request to retrieve data from the archive.
 */
public class RetrievalBean implements Serializable {

	private static final long serialVersionUID = 7731965519237385616L;

}
