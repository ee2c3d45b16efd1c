package esac.archive.absi.modules.common.resultbean;

import java.io.Serializable;

/**
 * Result of a query executed by the archive.
 */
public class ResultBean implements Serializable {

	private static final long serialVersionUID = 2659158743470938211L;

}
