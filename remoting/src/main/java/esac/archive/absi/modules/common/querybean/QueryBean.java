package esac.archive.absi.modules.common.querybean;

import java.io.Serializable;

/**
 * Query sent to the archive for execution.
 */
public class QueryBean implements Serializable {

	private static final long serialVersionUID = -6012473307352201748L;

}
