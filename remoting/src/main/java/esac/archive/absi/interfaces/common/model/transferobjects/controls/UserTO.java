package esac.archive.absi.interfaces.common.model.transferobjects.controls;

import java.io.Serializable;

/**
 * Transfer object of an archive user, sent to and returned by login and registration.
 */
public class UserTO implements Serializable {

	private static final long serialVersionUID = 4186214932611045137L;

}
