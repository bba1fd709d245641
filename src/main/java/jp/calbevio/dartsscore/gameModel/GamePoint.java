/*
 * Empty serializable class with a fixed serialVersionUID of 1.
 */
package jp.calbevio.dartsscore.gameModel;

import java.io.Serializable;

public class GamePoint implements Serializable {

    private static final long serialVersionUID = 1L;

    public GamePoint() {
        super();
    }

}
