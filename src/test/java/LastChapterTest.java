/*
 * Jumps to the end of level 19 with iBolum at 3 and beats the boss that follows with
 * BossTest.beatBoss. It checks that FIRE then ends at SEND SCORE, with OKBOLUM at 5 and iScore
 * equal to iToplamP.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LastChapterTest {
    @Test
    public void beatingTheLastChaptersBossEndsInTheSendScoreForm() throws Exception {
        final GameScreen game = Phone.newGame();
        GameMidlet midlet = Phone.midlet;
        Phone.endLevel(game);
        // Past the trial check: the test takes the end of the desert's level 19.
        midlet.iBolum = 3;
        game.level = 19;
        Phone.key(Phone.FIRE);
        assertEquals(3, game.chapter);
        final Shooter boss = ((Shooter[]) Phone.get(game, "shooters"))[0];
        Phone.waitFor("the boss", new Phone.Check() { public boolean ok() { return boss.slot == 1; } });
        // This boss starts at patrol entry 2.
        assertEquals(2, boss.current);
        boss.timer = 1;
        BossTest.beatBoss(game, boss);
        Phone.key(Phone.FIRE);
        Phone.waitForForm("SEND SCORE");
        assertEquals(5, midlet.readRecordStore("OKBOLUM"));
        assertEquals(game.iToplamP, midlet.iScore);
    }
}
