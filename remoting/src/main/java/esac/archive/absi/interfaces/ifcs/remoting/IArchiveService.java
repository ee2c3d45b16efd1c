/*
 * Declares the remote contract for the archive: login and registration each take and return a
 * UserTO, a QueryBean yields a ResultBean, and a RetrievalBean yields a String.
 */
package esac.archive.absi.interfaces.ifcs.remoting;

import esac.archive.absi.interfaces.common.model.transferobjects.controls.UserTO;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;

public interface IArchiveService {

	/*
	 * Application logics available
	 */

	public UserTO doLogin(UserTO userTO) throws Exception;

	public UserTO doRegister(UserTO user) throws Exception;

	public ResultBean doExecuteQuery(QueryBean queryBean) throws Exception;

	public String doRetrieveData(RetrievalBean retrievalBean) throws Exception;

}
