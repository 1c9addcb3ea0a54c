package jais.objects;

public class BallInfo extends ObjectInfo {

    /**
     * Uses a strict less-than, so a ball exactly at the summed radius plus margin counts as not
     * kickable.
     */
    public boolean isBallKickableBy(PlayerInfo player) {
        //Compute if the ball is kickable by using reverse calculation because the kickable margin is in the player's bounds and the ball's 
    	//center is the one that is checked 
        if(getDistanceTo(player.getAbsPosition()) < (ServerConf.KICKABLE_MARGIN + ServerConf.PLAYER_SIZE / 2.0 + ServerConf.BALL_SIZE / 2.0))
            return true;
        else
            return false;
    }

}
