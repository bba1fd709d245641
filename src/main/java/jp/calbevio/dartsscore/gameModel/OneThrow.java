/*
 * A turn of up to three darts; any fourth add is refused by returning false.
 */
package jp.calbevio.dartsscore.gameModel;

import java.io.Serializable;
import java.util.ArrayList;

public class OneThrow extends ArrayList<OneDart> implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final int max_size = 3;
	public OneThrow(){
		super(max_size);
	}
	@Override
	public boolean add(OneDart object) {
		return size() < max_size ? super.add(object) : false;
	}
}
