/*
 * Runs one level of a side-scrolling shooter over fixed-size entity pools. A slot is live when its
 * active, state or slot flag is 1. Spawners always claim the first slot whose flag is 0, and the
 * spawn is dropped when no slot is free. update() is the per-tick driver. It handles a beaten boss
 * and advances explosions, retiring their owners. Then, unless the player is falling, it runs the
 * map-driven spawner, the timed volleys, each pool's own update and its collision tests. Each
 * collision tests the four corners of one box against another box with overlaps(). A hit claims a
 * bombs slot and scores through addScore(); damage to the player goes through hurtPlayer().
 * The draw methods only paint live slots, so the caller sets layer order by the order it calls
 * them.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Top-level simulation object. Owns every gameplay entity, runs the per-frame
 * update/collision pass and the paint pass, and reacts to state changes that
 * cross entity boundaries (powerup placement, scoring, level-clear scroll).
 */
public final class World {
    /**
     * Single-slot pool. slot is 1 while the boss is on screen, and its timer is treated as health:
     * update() ends the fight once boss[0].timer drops to 0 or below.
     */
    private Shooter[] boss;
    /**
     * Five slots filled by firePlayerShot(). None of the hit tests here deactivates a shot, so it
     * keeps registering on every tick it overlaps a target.
     */
    private Cloud2[] playerShots;
    /**
     * Ten slots, filled by tickMineSpawner() from live gunners whose lane is 1.
     */
    private Missile[] mines;
    /**
     * Three slots spawned by map payloads 5 and 7. phase counts missile and drone hits left, and
     * alive stops a gunner that is already exploding from exploding or scoring again.
     */
    private Runner[] gunners;
    /**
     * Six slots that this class resets, updates, paints and tests against the player.
     */
    private Raindrop[] turrets;
    /**
     * Single slot spawned by map payload 1. Touching it feeds advanceSequence() instead of hurting
     * the player.
     */
    private Sparkle[] guardian;
    /**
     * Five slots filled by fireMissile(). Every hit test clears stage, frame and direction along
     * with active, so a reused slot starts from zero.
     */
    private Swooper[] missiles;
    /**
     * Twenty enemy projectile slots, filled by the walker, fighter and boss timers and all cleared
     * when a boss is beaten.
     */
    private Enemy[] sparks;
    /**
     * Twenty explosion slots shared by every hit. When retiring an owner, update() reads an
     * explosion's speed as a pool code (0 fighters, 1 walkers, 2 gunners) and its direction as a
     * slot in that pool.
     */
    private Explosion[] bombs;
    /**
     * Twenty slots, live when state is 1. update() moves them and tests each against fighters,
     * gunners, walkers and the boss.
     */
    private Sprite[] drones;
    /**
     * Three slots, live when state is 1, brought back by restart() when map payload 4 scrolls in.
     */
    private Cloud[] cannons;
    /**
     * Twenty slots. kind counts missile and drone hits left, and update() sets it back to 2 when
     * it retires the fighter.
     */
    private Bullet[] fighters;
    /**
     * Five slots. phase counts missile and drone hits left and is set back to 2 on retirement, the
     * same way fighters' kind is.
     */
    private Crawler[] walkers;
    /**
     * Pickup track shown on the HUD. selected is the current cell and cellStates marks each cell;
     * only advanceSequence() writes them here.
     */
    private Hud sequence;
    private Hero player;
    private Background background;
    /**
     * Shared game state read and written throughout: chapter, level map, message and end timers,
     * score, cooldown and the upgrade counters.
     */
    private GameScreen game;

    // Pacing timers - each spawner advances these across update() ticks.
    private int sparkTimer;
    /**
     * Counts toward 60. At 60 every live walker fires one spark and the count restarts.
     */
    private int heroTimer;
    /**
     * Counts toward 60 only while the boss is on screen. At 60 the boss fires a five-spark volley.
     */
    private int droneTimer;
    /**
     * Counts toward 50 for gunner mines; payload 7 presets it to 45.
     */
    private int mineTimer;
    /**
     * Counts shot contacts with the boss; only every third one costs it health.
     */
    private int droneHits;
    /**
     * Scroll distance in pixels. A map row spawns on the tick its row * 16 equals this value
     * exactly.
     */
    public int scrollPos;

    /**
     * Keeps the caller's arrays themselves, so anyone else holding them sees the same entities,
     * then calls reset(). Every array must already hold non-null entries up to the pool sizes used
     * below, or reset() throws.
     */
    public World(Shooter[] boss, Cloud2[] playerShots, Missile[] mines, Runner[] gunners, Raindrop[] turrets, Sparkle[] guardian, Swooper[] missiles, Enemy[] sparks, Explosion[] bombs, Sprite[] drones, Cloud[] cannons, Bullet[] fighters, Crawler[] walkers, Hud sequence, Hero player, Background background, GameScreen game) {
        this.game = game;
        this.background = background;
        this.player = player;
        this.sequence = sequence;
        this.walkers = walkers;
        this.fighters = fighters;
        this.cannons = cannons;
        this.drones = drones;
        this.bombs = bombs;
        this.sparks = sparks;
        this.missiles = missiles;
        this.guardian = guardian;
        this.turrets = turrets;
        this.gunners = gunners;
        this.mines = mines;
        this.playerShots = playerShots;
        this.boss = boss;
        reset();
    }

    /**
     * Resets every managed entity (and the level-internal pacing timers) to a
     * fresh level start. Called once from the constructor.
     */
    public final void reset() {
        // With the timers at zero, the first walker volley comes 60 scripted ticks in and the
        // first fighter and mine volleys 50 in, unless a map payload presets them.
        sparkTimer = 0;
        heroTimer = 0;
        droneTimer = 0;
        mineTimer = 0;
        droneHits = 0;
        // Starts at 150 and moves in steps of 2, so only even values are ever reached. Row 10
        // (160) is the first row that can match, on the fifth scripted tick; rows 0 to 9 never
        // spawn.
        scrollPos = 150;
        // reset every managed slot
        background.reset();
        player.reset();
        sequence.reset();
        // The loop bounds here and in every other method are the pool sizes. An array shorter than
        // its bound throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < 5; i++)
            walkers[i].reset();

        for(int i = 0; i < 20; i++)
            fighters[i].reset();

        for(int i = 0; i < 3; i++)
            cannons[i].reset();

        for(int i = 0; i < 20; i++)
            drones[i].reset();

        for(int i = 0; i < 20; i++)
            bombs[i].reset();

        for(int i = 0; i < 20; i++)
            sparks[i].reset();

        for(int i = 0; i < 5; i++)
            missiles[i].reset();

        for(int i = 0; i < 1; i++)
            guardian[i].reset();

        for(int i = 0; i < 6; i++)
            turrets[i].reset();

        for(int i = 0; i < 3; i++)
            gunners[i].reset();

        for(int i = 0; i < 10; i++)
            mines[i].reset();

        for(int i = 0; i < 5; i++)
            playerShots[i].reset();

        for(int i = 0; i < 1; i++)
            boss[i].reset();

    }

    /**
     * Paints only cannons whose state is 1. Like the other draw methods, it changes no state.
     */
    public final void drawCannons(Graphics g) {
        for (int i = 0; i < 3; i++) {
            if (cannons[i].state == 1)
                cannons[i].draw(g);
        }
    }

    public final void drawWalkers(Graphics g) {
        for (int i = 0; i < 5; i++) {
            if (walkers[i].active == 1)
                walkers[i].draw(g);
        }
    }

    public final void drawFighters(Graphics g) {
        for (int i = 0; i < 20; i++) {
            if (fighters[i].active == 1)
                fighters[i].paint(g);
        }
    }

    /**
     * Drones use state, not active, as their live flag.
     */
    public final void drawDrones(Graphics g) {
        for (int i = 0; i < 20; i++) {
            if (drones[i].state == 1)
                drones[i].paint(g);
        }
    }

    /**
     * Explosions are painted here. Their owners stay live and keep being drawn by their own
     * methods until update() retires them.
     */
    public final void drawBombs(Graphics g) {
        for (int i = 0; i < 20; i++) {
            if (bombs[i].active == 1)
                bombs[i].draw(g);
        }
    }

    public final void drawSparks(Graphics g) {
        for (int i = 0; i < 20; i++) {
            if (sparks[i].active == 1)
                sparks[i].paint(g);
        }
    }

    public final void drawMissiles(Graphics g) {
        for (int i = 0; i < 5; i++) {
            if (missiles[i].active == 1)
                missiles[i].draw(g);
        }
    }

    /**
     * Single-slot loop, written in the same shape as the other pools.
     */
    public final void drawGuardian(Graphics g) {
        for (int i = 0; i < 1; i++) {
            if (guardian[i].active == 1)
                guardian[i].paint(g);
        }
    }

    public final void drawTurrets(Graphics g) {
        for (int i = 0; i < 6; i++) {
            if (turrets[i].active == 1)
                turrets[i].paint(g);
        }
    }

    public final void drawGunners(Graphics g) {
        for (int i = 0; i < 3; i++) {
            if (gunners[i].active == 1)
                gunners[i].draw(g);
        }
    }

    public final void drawMines(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (mines[i].active == 1)
                mines[i].draw(g);
        }
    }
    public final void drawPlayerShots(Graphics g) {
        for (int i = 0; i < 5; i++) {
            if (playerShots[i].active == 1)
                playerShots[i].paint(g);
        }
    }

    /**
     * The boss uses slot, not active, as its live flag.
     */
    public final void drawBoss(Graphics g) {
        for (int i = 0; i < 1; i++) {
            if (boss[i].slot == 1)
                boss[i].draw(g);
        }
    }

    /**
     * Boss levels spawn nothing from the map. Once the boss slot is free and goodJobTimer is 0,
     * the boss is fired at x 170 with a chapter-specific argument: chapter 0 gives 0, 1 gives 3, 2
     * gives 1, 3 gives 2, and any other chapter fires nothing. Other levels advance the scroll and
     * spawn whatever map cells it reaches.
     */
    private void spawnScripted() {
        if(game.bossLevel) {
            if(boss[0].slot == 0 && game.goodJobTimer == 0) {
                switch(game.chapter) {
                    case 0:
                        boss[0].fire(170, 0);
                        break;
                    case 1:
                        boss[0].fire(170, 3);
                        break;
                    case 2:
                        boss[0].fire(170, 1);
                        break;
                    case 3:
                        boss[0].fire(170, 2);
                        break;
                }
            }
        } else {
            // At 2 per tick from 150, scrollPos reaches 3300 after 1575 ticks and 3400 after 1625.
            // Both checks use equality, so the start value and the step must stay even.
            scrollPos += 2;
            if(scrollPos == 3300)
                game.goodJobTimer = 50;
            // The level ends 100 pixels (50 ticks) after the message timer starts, and
            // computeLevelScore() runs only on that one tick.
            if(scrollPos == 3400) {
                game.bResultScreen = true;
                game.computeLevelScore();
            }
            int i = 0;
            int j = 0;
            int k = 0;
            int l = 0;
            // Per-chapter tables indexed by game.chapter, so chapter must be 0 to 3 on non-boss
            // levels. chapterFighterSlot is passed to both fighters and gunners.
            int[] chapterFighterSlot = {
                0, 1, 0, 1
            };
            // Walker lanes for payload 2 (low) and payload 3 (high); chapter 1, for example, uses
            // lanes 5 and 6.
            int[] chapterWalkerLaneLow = {
                0, 5, 2, 0
            };
            int[] chapterWalkerLaneHigh = {
                4, 6, 3, 1
            };
            // Starts and stops at layer 0, so only layer 0 of levelMap is ever scanned.
            for(int layer = 0; layer >= 0; layer--) {
                // The whole 200 by 8 grid is scanned every tick, although only cells in the one
                // row whose row * 16 equals scrollPos can spawn.
                for(int row = 199; row >= 0; row--)
                    for(int col = 7; col >= 0; col--)
                        if(game.levelMap[row][col][layer] != -1) {
                            // screenY is 208 minus the widths of all columns before col, minus 32.
                            // Column 0 gives 176; column 2 with widths 20 and 24 gives 208 - 44 -
                            // 32 = 132.
                            int screenY = 208;
                            for(int c = 0; c < col; c++)
                                screenY -= game.laneValues[c];

                            screenY -= 32;
                            int worldX = row * 16;
                            // Only the last two decimal digits choose the spawn, so 107 and 7 both
                            // give payload 7.
                            int payload = game.levelMap[row][col][layer] % 100;
                            // Exact match only, so each cell spawns on just the one tick scrollPos
                            // equals its row * 16.
                            if(worldX == scrollPos) {
                                if(payload == 0) {
                                    // The first free fighter slot is used. With all 20 live, the
                                    // spawn is lost, not queued.
                                    for(int k2 = 0; k2 < 20; k2++)
                                        if(fighters[k2].active == 0) {
                                            // Fighters enter at x 175 with last argument 0.
                                            // Payload 6 passes 1 instead and also primes the spark
                                            // timer.
                                            fighters[k2].fire(175, screenY, chapterFighterSlot[game.chapter], 0);
                                            break;
                                        }

                                }
                                if(payload == 1) {
                                    // One guardian at a time: a payload 1 that arrives while it is
                                    // live is dropped.
                                    for(int l2 = 0; l2 < 1; l2++)
                                        if(guardian[l2].active == 0) {
                                            guardian[l2].spawn(175, screenY);
                                            break;
                                        }

                                }
                                if(payload == 2)
                                    for(int i3 = 0; i3 < 5; i3++)
                                        if(walkers[i3].active == 0) {
                                            // Walkers take x and a lane from the table instead of
                                            // screenY, so the map column does not position them.
                                            walkers[i3].spawn(175, chapterWalkerLaneLow[game.chapter]);
                                            break;
                                        }

                                if(payload == 3)
                                    for(int j3 = 0; j3 < 5; j3++)
                                        if(walkers[j3].active == 0) {
                                            walkers[j3].spawn(175, chapterWalkerLaneHigh[game.chapter]);
                                            break;
                                        }

                                if(payload == 4)
                                    for(int k3 = 0; k3 < 3; k3++)
                                        if(cannons[k3].state == 0) {
                                            // restart() takes no position, so the map column does
                                            // not place cannons.
                                            cannons[k3].restart();
                                            break;
                                        }

                                if(payload == 5)
                                    for(int l3 = 0; l3 < 3; l3++)
                                        if(gunners[l3].active == 0) {
                                            // Gunners get screenY but no x. Payload 7 passes 1 as
                                            // the last argument instead of 0 and also primes the
                                            // mine timer.
                                            gunners[l3].spawn(screenY, chapterFighterSlot[game.chapter], 0);
                                            break;
                                        }

                                if(payload == 6)
                                    for(int i4 = 0; i4 < 20; i4++)
                                        if(fighters[i4].active == 0) {
                                            fighters[i4].fire(175, screenY, chapterFighterSlot[game.chapter], 1);
                                            // tickSparkSpawner() runs later in this same update(),
                                            // so 45 becomes 46 this tick and reaches 50 four ticks
                                            // later.
                                            sparkTimer = 45;
                                            break;
                                        }

                                if(payload == 7)
                                    for(int j4 = 0; j4 < 3; j4++)
                                        if(gunners[j4].active == 0) {
                                            gunners[j4].spawn(screenY, chapterFighterSlot[game.chapter], 1);
                                            // Same head start for mines: tickMineSpawner() takes
                                            // mineTimer from 45 to 50 four ticks after this one.
                                            mineTimer = 45;
                                            break;
                                        }

                            }
                        }

            }

        }
    }

    // true when the point lies inside the rectangle, edges included
    private static boolean overlaps(int px, int py, int rx, int ry, int rw, int rh) {
        // Edges count on both sides, so a rectangle of width w covers w + 1 x values; overlaps(14,
        // 5, 10, 0, 4, 5) is true.
        return px <= rx + rw && px >= rx && py <= ry + rh && py >= ry;
    }

    /**
     * Treats the drone as a 4 by 4 box and tests its corners against every live fighter. Any
     * contact switches the drone off. Because hit is overwritten, when several fighters overlap,
     * the one with the highest index takes the damage.
     */
    private void droneVsFighters(int j) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = drones[j].posX;
        pys[0] = drones[j].posY;
        pxs[1] = drones[j].posX + 4;
        pys[1] = drones[j].posY;
        pxs[2] = drones[j].posX;
        pys[2] = drones[j].posY + 4;
        pxs[3] = drones[j].posX + 4;
        pys[3] = drones[j].posY + 4;
        int hit = -1;
        int bombX = 0;
        int bombY = 0;
        for(int i = 0; i < 20; i++) {
            if(fighters[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int ex = fighters[i].xs[fighters[i].slot];
                int ey = fighters[i].ys[fighters[i].slot];
                // A fighter's box is widths wide and heights plus spriteHeights tall, all read at
                // its current slot index.
                if(overlaps(px, py, ex, ey, fighters[i].widths[fighters[i].slot], fighters[i].heights[fighters[i].slot] + fighters[i].spriteHeights[fighters[i].slot])) {
                    drones[j].state = 0;
                    bombX = ex;
                    bombY = ey;
                    hit = i;
                    break;
                }
            }

        }

        if(hit == -1)
            return;
        // kind is the number of hits left. A fighter at 2 survives the first hit with a non-final
        // explosion (last argument 0) and dies on the second.
        fighters[hit].kind--;
        // On the killing hit the fighter is hidden at once, but update() clears active only when
        // an explosion reaches frameOffset 2. If all 20 explosion slots are busy, the fighter
        // stays visible at kind 0 and no score is added.
        if(fighters[hit].kind == 0) {
            for(int i = 0; i < 20; i++)
                if(bombs[i].active == 0) {
                    fighters[hit].visible = false;
                    bombs[i].start(bombX - 1, bombY - 3, hit, 0, 1);
                    addScore();
                    return;
                }

            return;
        }
        // Non-final hit: the explosion only marks the hit, but it still scores 20.
        for(int i = 0; i < 20; i++)
            if(bombs[i].active == 0) {
                bombs[i].start(bombX - 1, bombY - 3, hit, 0, 0);
                addScore();
                return;
            }

    }

    /**
     * A shot's box spans x to x + 19 and y + 7 to y + 11. Any visible fighter it touches dies
     * outright, ignoring kind.
     */
    private void shotVsFighters(int j) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = playerShots[j].posX;
        pys[0] = playerShots[j].posY + 7;
        pxs[1] = playerShots[j].posX + 19;
        pys[1] = playerShots[j].posY + 7;
        pxs[2] = playerShots[j].posX;
        pys[2] = playerShots[j].posY + 19 - 8;
        pxs[3] = playerShots[j].posX + 19;
        pys[3] = playerShots[j].posY + 19 - 8;
        for(int i = 0; i < 20; i++) {
            if(fighters[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int fx = fighters[i].xs[fighters[i].slot];
                int fy = fighters[i].ys[fighters[i].slot];
                if(!overlaps(px, py, fx, fy, fighters[i].widths[fighters[i].slot], fighters[i].heights[fighters[i].slot] + fighters[i].spriteHeights[fighters[i].slot]))
                    continue;
                // The method returns at the first free explosion slot even when the fighter is
                // already hidden, so a shot stops checking other fighters once it touches one.
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        // visible is false while a fighter's death explosion plays, which keeps a
                        // shot lingering over it from scoring again.
                        if(fighters[i].visible) {
                            bombs[slot].start(fx - 1, fy - 3, i, 0, 1);
                            fighters[i].visible = false;
                            addScore();
                        }
                        return;
                    }

            }

        }

    }

    /**
     * Uses the same shot box as shotVsFighters. Shot contacts wear the boss down at a third of the
     * rate of missiles and drones, because droneHits counts contacts and only every third one
     * lowers timer.
     */
    private void shotVsBoss(int j) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = playerShots[j].posX;
        pys[0] = playerShots[j].posY + 7;
        pxs[1] = playerShots[j].posX + 19;
        pys[1] = playerShots[j].posY + 7;
        pxs[2] = playerShots[j].posX;
        pys[2] = playerShots[j].posY + 19 - 8;
        pxs[3] = playerShots[j].posX + 19;
        pys[3] = playerShots[j].posY + 19 - 8;
        for(int i = 0; i < 1; i++) {
            if(boss[i].slot != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int bx = boss[i].xs[boss[i].current];
                int by = boss[i].ys[boss[i].current];
                if(!overlaps(px, py, bx, by, boss[i].widths[boss[i].current], boss[i].offsets[boss[i].current] + boss[i].frames[boss[i].current]))
                    continue;
                // The shot is not removed, so each tick it stays over the boss adds another
                // contact. droneHits is cleared only by reset(), so its count carries over from
                // one boss to the next.
                droneHits++;
                // every third hit costs the boss one point of health
                if(droneHits % 3 == 0)
                    boss[i].timer--;
                // Example: timer 2 needs six contacts. The killing one starts a final explosion,
                // and update() then ends the fight because boss[0].timer is no longer positive. If
                // no explosion slot is free, nothing is shown or scored, but timer is already 0.
                if(boss[i].timer == 0) {
                    for(int slot = 0; slot < 20; slot++)
                        if(bombs[slot].active == 0) {
                            bombs[slot].start(bx - 1, by - 3, i, 1, 1);
                            addScore();
                            return;
                        }

                    return;
                }
                // Every contact that does not finish the boss starts a hit explosion and scores
                // 20, including the contacts that did not lower timer.
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        bombs[slot].start(bx - 1, by - 3, i, 1, 0);
                        addScore();
                        return;
                    }

                return;
            }

        }

    }

    /**
     * Any shot contact on a live walker starts its final explosion and scores, whatever its phase.
     * The walker stays active until update() retires it when an explosion reaches frameOffset 2.
     */
    private void shotVsWalkers(int j) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = playerShots[j].posX;
        pys[0] = playerShots[j].posY + 7;
        pxs[1] = playerShots[j].posX + 19;
        pys[1] = playerShots[j].posY + 7;
        pxs[2] = playerShots[j].posX;
        pys[2] = playerShots[j].posY + 19 - 8;
        pxs[3] = playerShots[j].posX + 19;
        pys[3] = playerShots[j].posY + 19 - 8;
        for(int i = 0; i < 5; i++) {
            if(walkers[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int wx = walkers[i].x[walkers[i].current];
                int wy = walkers[i].y[walkers[i].current];
                if(!overlaps(px, py, wx, wy, walkers[i].widths[walkers[i].current], walkers[i].heights[walkers[i].current] + walkers[i].frameSizes[walkers[i].current]))
                    continue;
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        bombs[slot].start(wx - 1, wy - 3, i, 1, 1);
                        addScore();
                        return;
                    }

            }

        }

    }

    /**
     * A gunner's box height is heights minus frameSizes, where walkers and fighters add their
     * extra size.
     */
    private void shotVsGunners(int j) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = playerShots[j].posX;
        pys[0] = playerShots[j].posY + 7;
        pxs[1] = playerShots[j].posX + 19;
        pys[1] = playerShots[j].posY + 7;
        pxs[2] = playerShots[j].posX;
        pys[2] = playerShots[j].posY + 19 - 8;
        pxs[3] = playerShots[j].posX + 19;
        pys[3] = playerShots[j].posY + 19 - 8;
        for(int i = 0; i < 3; i++) {
            if(gunners[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int gx = gunners[i].x[gunners[i].current];
                int gy = gunners[i].y[gunners[i].current];
                if(!overlaps(px, py, gx, gy, gunners[i].widths[gunners[i].current], gunners[i].heights[gunners[i].current] - gunners[i].frameSizes[gunners[i].current]))
                    continue;
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        // alive keeps a gunner that is already exploding from starting a second
                        // death explosion or scoring twice.
                        if(gunners[i].alive) {
                            gunners[i].alive = false;
                            bombs[slot].start(gx - 1, gy - 3, i, 2, 1);
                            addScore();
                        }
                        return;
                    }

            }

        }

    }

    /**
     * The reverse check: the fighter's corners are tested against the player's fixed 38 by 16 box
     * at player.x, player.y. A touch hurts the player through hurtPlayer() and starts a
     * final explosion tagged with this fighter's index and code 0, with no score. If no explosion
     * slot is free, the fighter stays active.
     */
    private void fighterAttack(int f) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = fighters[f].xs[fighters[f].slot];
        pys[0] = fighters[f].ys[fighters[f].slot];
        pxs[1] = fighters[f].xs[fighters[f].slot] + fighters[f].widths[fighters[f].slot];
        pys[1] = fighters[f].ys[fighters[f].slot];
        pxs[2] = fighters[f].xs[fighters[f].slot];
        pys[2] = fighters[f].ys[fighters[f].slot] + fighters[f].heights[fighters[f].slot] + fighters[f].spriteHeights[fighters[f].slot];
        pxs[3] = fighters[f].xs[fighters[f].slot] + fighters[f].widths[fighters[f].slot];
        pys[3] = fighters[f].ys[fighters[f].slot] + fighters[f].heights[fighters[f].slot] + fighters[f].spriteHeights[fighters[f].slot];
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            if(!overlaps(px, py, player.x, player.y, 38, 16))
                continue;
            hurtPlayer();
            for(int i = 0; i < 20; i++)
                if(bombs[i].active == 0) {
                    bombs[i].start(pxs[0] - 1, pys[0] - 3, f, 0, 1);
                    return;
                }

            return;
        }

    }

    /**
     * Sparks are 6 by 6. A spark that touches the player is removed at once and hurts the player.
     */
    private void sparkHitsPlayer(int s) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = sparks[s].x;
        pys[0] = sparks[s].y;
        pxs[1] = sparks[s].x + 6;
        pys[1] = sparks[s].y;
        pxs[2] = sparks[s].x;
        pys[2] = sparks[s].y + 6;
        pxs[3] = sparks[s].x + 6;
        pys[3] = sparks[s].y + 6;
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            if(!overlaps(px, py, player.x, player.y, 38, 16))
                continue;
            sparks[s].active = 0;
            hurtPlayer();
            return;
        }

    }

    /**
     * Missiles are 11 by 15. A missile stops at the first walker it touches and is cleared. The
     * walker's phase drops, so from 2 the first hit gives a non-final explosion and the second a
     * final one, each scoring 20.
     */
    private void missileVsWalkers(int m) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = missiles[m].x;
        pys[0] = missiles[m].y;
        pxs[1] = missiles[m].x + 11;
        pys[1] = missiles[m].y;
        pxs[2] = missiles[m].x;
        pys[2] = missiles[m].y + 15;
        pxs[3] = missiles[m].x + 11;
        pys[3] = missiles[m].y + 15;
        for(int i = 0; i < 5; i++) {
            if(walkers[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int wx = walkers[i].x[walkers[i].current];
                int wy = walkers[i].y[walkers[i].current];
                if(!overlaps(px, py, wx, wy, walkers[i].widths[walkers[i].current], walkers[i].heights[walkers[i].current] + walkers[i].frameSizes[walkers[i].current]))
                    continue;
                missiles[m].active = 0;
                missiles[m].stage = 0;
                missiles[m].frame = 0;
                missiles[m].direction = 0;
                // phase is the same counter that update() resets to 2 on retirement.
                walkers[i].phase--;
                if(walkers[i].phase == 0) {
                    for(int slot = 0; slot < 20; slot++)
                        if(bombs[slot].active == 0) {
                            bombs[slot].start(wx - 1, wy - 3, i, 1, 1);
                            addScore();
                            return;
                        }

                    // With no free explosion slot at phase 0, the walker is neither scored nor
                    // tagged for retirement and stays active at phase 0.
                    return;
                }
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        bombs[slot].start(wx - 1, wy - 3, i, 1, 0);
                        addScore();
                        return;
                    }

                return;
            }

        }

    }

    /**
     * Each missile contact costs the boss one full point of timer, three times what a shot contact
     * does.
     */
    private void missileVsBoss(int m) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = missiles[m].x;
        pys[0] = missiles[m].y;
        pxs[1] = missiles[m].x + 11;
        pys[1] = missiles[m].y;
        pxs[2] = missiles[m].x;
        pys[2] = missiles[m].y + 15;
        pxs[3] = missiles[m].x + 11;
        pys[3] = missiles[m].y + 15;
        for(int i = 0; i < 1; i++) {
            if(boss[i].slot != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int bx = boss[i].xs[boss[i].current];
                int by = boss[i].ys[boss[i].current];
                if(!overlaps(px, py, bx, by, boss[i].widths[boss[i].current], boss[i].offsets[boss[i].current] + boss[i].frames[boss[i].current]))
                    continue;
                missiles[m].active = 0;
                missiles[m].stage = 0;
                missiles[m].frame = 0;
                missiles[m].direction = 0;
                boss[i].timer--;
                if(boss[i].timer == 0) {
                    for(int slot = 0; slot < 20; slot++)
                        if(bombs[slot].active == 0) {
                            bombs[slot].start(bx - 1, by - 3, i, 1, 1);
                            addScore();
                            return;
                        }

                    return;
                }
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        bombs[slot].start(bx - 1, by - 3, i, 1, 0);
                        addScore();
                        return;
                    }

                return;
            }

        }

    }

    /**
     * Same scan as droneVsFighters: the break only leaves the corner loop, so every overlapping
     * fighter clears the missile again, and the one with the highest index takes the single kind
     * decrement.
     */
    private void missileVsFighters(int m) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = missiles[m].x;
        pys[0] = missiles[m].y;
        pxs[1] = missiles[m].x + 11;
        pys[1] = missiles[m].y;
        pxs[2] = missiles[m].x;
        pys[2] = missiles[m].y + 15;
        pxs[3] = missiles[m].x + 11;
        pys[3] = missiles[m].y + 15;
        int hit = -1;
        int bombX = 0;
        int bombY = 0;
        for(int i = 0; i < 20; i++) {
            if(fighters[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int fx = fighters[i].xs[fighters[i].slot];
                int fy = fighters[i].ys[fighters[i].slot];
                if(!overlaps(px, py, fx, fy, fighters[i].widths[fighters[i].slot], fighters[i].heights[fighters[i].slot] + fighters[i].spriteHeights[fighters[i].slot]))
                    continue;
                missiles[m].active = 0;
                missiles[m].stage = 0;
                missiles[m].frame = 0;
                missiles[m].direction = 0;
                bombX = fx;
                bombY = fy;
                hit = i;
                break;
            }

        }

        if(hit == -1)
            return;
        fighters[hit].kind--;
        if(fighters[hit].kind == 0) {
            for(int i = 0; i < 20; i++)
                if(bombs[i].active == 0) {
                    fighters[hit].visible = false;
                    bombs[i].start(bombX - 1, bombY - 3, hit, 0, 1);
                    addScore();
                    return;
                }

            return;
        }
        for(int i = 0; i < 20; i++)
            if(bombs[i].active == 0) {
                bombs[i].start(bombX - 1, bombY - 3, hit, 0, 0);
                addScore();
                return;
            }

    }

    /**
     * Same hit counting as missileVsWalkers but against gunners' shorter box. The explosion is
     * placed 16 pixels right of the gunner's x.
     */
    private void missileVsGunners(int m) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = missiles[m].x;
        pys[0] = missiles[m].y;
        pxs[1] = missiles[m].x + 11;
        pys[1] = missiles[m].y;
        pxs[2] = missiles[m].x;
        pys[2] = missiles[m].y + 15;
        pxs[3] = missiles[m].x + 11;
        pys[3] = missiles[m].y + 15;
        for(int i = 0; i < 3; i++) {
            if(gunners[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int gx = gunners[i].x[gunners[i].current];
                int gy = gunners[i].y[gunners[i].current];
                if(!overlaps(px, py, gx, gy, gunners[i].widths[gunners[i].current], gunners[i].heights[gunners[i].current] - gunners[i].frameSizes[gunners[i].current]))
                    continue;
                missiles[m].active = 0;
                missiles[m].stage = 0;
                missiles[m].frame = 0;
                missiles[m].direction = 0;
                gunners[i].phase--;
                if(gunners[i].phase == 0) {
                    for(int slot = 0; slot < 20; slot++)
                        if(bombs[slot].active == 0) {
                            // alive goes false only on the killing hit. That stops
                            // gunnerHitsPlayer() and a second death explosion from
                            // shotVsGunners().
                            gunners[i].alive = false;
                            bombs[slot].start((gx - 1) + 16, gy - 3, i, 2, 1);
                            addScore();
                            return;
                        }

                    return;
                }
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        bombs[slot].start((gx - 1) + 16, gy - 3, i, 2, 0);
                        addScore();
                        return;
                    }

                return;
            }

        }

    }

    /**
     * Drones against gunners, mirroring missileVsGunners but with the drone's 4 by 4 box.
     */
    private void droneVsGunners(int d) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = drones[d].posX;
        pys[0] = drones[d].posY;
        pxs[1] = drones[d].posX + 4;
        pys[1] = drones[d].posY;
        pxs[2] = drones[d].posX;
        pys[2] = drones[d].posY + 4;
        pxs[3] = drones[d].posX + 4;
        pys[3] = drones[d].posY + 4;
        for(int i = 0; i < 3; i++) {
            if(gunners[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int gx = gunners[i].x[gunners[i].current];
                int gy = gunners[i].y[gunners[i].current];
                if(!overlaps(px, py, gx, gy, gunners[i].widths[gunners[i].current], gunners[i].heights[gunners[i].current] - gunners[i].frameSizes[gunners[i].current]))
                    continue;
                drones[d].state = 0;
                gunners[i].phase--;
                if(gunners[i].phase == 0) {
                    for(int slot = 0; slot < 20; slot++)
                        if(bombs[slot].active == 0) {
                            gunners[i].alive = false;
                            bombs[slot].start((gx - 1) + 16, gy - 3, i, 2, 1);
                            addScore();
                            return;
                        }

                    return;
                }
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        bombs[slot].start((gx - 1) + 16, gy - 3, i, 2, 0);
                        addScore();
                        return;
                    }

                return;
            }

        }

    }

    /**
     * Drones against walkers, mirroring missileVsWalkers but with the drone's 4 by 4 box.
     */
    private void droneVsWalkers(int d) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = drones[d].posX;
        pys[0] = drones[d].posY;
        pxs[1] = drones[d].posX + 4;
        pys[1] = drones[d].posY;
        pxs[2] = drones[d].posX;
        pys[2] = drones[d].posY + 4;
        pxs[3] = drones[d].posX + 4;
        pys[3] = drones[d].posY + 4;
        for(int i = 0; i < 5; i++) {
            if(walkers[i].active != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int wx = walkers[i].x[walkers[i].current];
                int wy = walkers[i].y[walkers[i].current];
                if(!overlaps(px, py, wx, wy, walkers[i].widths[walkers[i].current], walkers[i].heights[walkers[i].current] + walkers[i].frameSizes[walkers[i].current]))
                    continue;
                drones[d].state = 0;
                walkers[i].phase--;
                if(walkers[i].phase == 0) {
                    for(int slot = 0; slot < 20; slot++)
                        if(bombs[slot].active == 0) {
                            bombs[slot].start(wx - 1, wy - 3, i, 1, 1);
                            addScore();
                            return;
                        }

                    return;
                }
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        bombs[slot].start(wx - 1, wy - 3, i, 1, 0);
                        addScore();
                        return;
                    }

                return;
            }

        }

    }

    /**
     * Drones against the boss: each contact costs one point of timer, where shot contacts need
     * three.
     */
    private void droneVsBoss(int d) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = drones[d].posX;
        pys[0] = drones[d].posY;
        pxs[1] = drones[d].posX + 4;
        pys[1] = drones[d].posY;
        pxs[2] = drones[d].posX;
        pys[2] = drones[d].posY + 4;
        pxs[3] = drones[d].posX + 4;
        pys[3] = drones[d].posY + 4;
        for(int i = 0; i < 1; i++) {
            if(boss[i].slot != 1)
                continue;
            for(int corner = 0; corner < 4; corner++) {
                int px = pxs[corner];
                int py = pys[corner];
                int wx = boss[i].xs[boss[i].current];
                int wy = boss[i].ys[boss[i].current];
                if(!overlaps(px, py, wx, wy, boss[i].widths[boss[i].current], boss[i].offsets[boss[i].current] + boss[i].frames[boss[i].current]))
                    continue;
                drones[d].state = 0;
                boss[i].timer--;
                if(boss[i].timer == 0) {
                    for(int slot = 0; slot < 20; slot++)
                        if(bombs[slot].active == 0) {
                            bombs[slot].start(wx - 1, wy - 3, i, 1, 1);
                            addScore();
                            return;
                        }

                    return;
                }
                for(int slot = 0; slot < 20; slot++)
                    if(bombs[slot].active == 0) {
                        bombs[slot].start(wx - 1, wy - 3, i, 1, 0);
                        addScore();
                        return;
                    }

                return;
            }

        }

    }

    /**
     * The guardian is a 9 by 9 pickup. paused is cleared before advanceSequence() runs, so if the
     * track is on cell 6 the shield is granted.
     */
    private void guardianHitsPlayer(int g) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = guardian[g].x;
        pys[0] = guardian[g].y;
        pxs[1] = guardian[g].x + 9;
        pys[1] = guardian[g].y;
        pxs[2] = guardian[g].x;
        pys[2] = guardian[g].y + 9;
        pxs[3] = guardian[g].x + 9;
        pys[3] = guardian[g].y + 9;
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            if(!overlaps(px, py, player.x, player.y, 38, 16))
                continue;
            game.paused = false;
            guardian[g].active = 0;
            advanceSequence(1);
            return;
        }

    }

    /**
     * Cannons are 60 by 18 and stay active after a touch, so the player is hurt again on every
     * tick the boxes still overlap.
     */
    private void cannonHitsPlayer(int c) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = cannons[c].x;
        pys[0] = cannons[c].y;
        pxs[1] = cannons[c].x + 60;
        pys[1] = cannons[c].y;
        pxs[2] = cannons[c].x;
        pys[2] = cannons[c].y + 18;
        pxs[3] = cannons[c].x + 60;
        pys[3] = cannons[c].y + 18;
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            if(!overlaps(px, py, player.x, player.y, 38, 16))
                continue;
            hurtPlayer();
            return;
        }

    }

    /**
     * Only an inset box counts, x + 4 to x + 8 and y + 13 to y + 20. A turret that touches the
     * player is removed.
     */
    private void turretHitsPlayer(int t) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = turrets[t].x + 4;
        pys[0] = turrets[t].y + 13;
        pxs[1] = (turrets[t].x + 12) - 4;
        pys[1] = turrets[t].y + 13;
        pxs[2] = turrets[t].x + 4;
        pys[2] = turrets[t].y + 20;
        pxs[3] = (turrets[t].x + 12) - 4;
        pys[3] = turrets[t].y + 20;
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            if(!overlaps(px, py, player.x, player.y, 38, 16))
                continue;
            turrets[t].active = 0;
            hurtPlayer();
            return;
        }

    }

    /**
     * A mine's box is x to x + 13 and y + 1 to y + 5. The mine is removed on contact.
     */
    private void mineHitsPlayer(int m) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = mines[m].x;
        pys[0] = mines[m].y + 1;
        pxs[1] = mines[m].x + 13;
        pys[1] = mines[m].y + 1;
        pxs[2] = mines[m].x;
        pys[2] = (mines[m].y + 12) - 7;
        pxs[3] = mines[m].x + 13;
        pys[3] = (mines[m].y + 12) - 7;
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            if(!overlaps(px, py, player.x, player.y, 38, 16))
                continue;
            mines[m].active = 0;
            hurtPlayer();
            return;
        }

    }

    /**
     * A touch hurts the player and starts a final explosion at the player's position, tagged with
     * the walker's index and code 1. No score is added.
     */
    private void walkerHitsPlayer(int w) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = walkers[w].x[walkers[w].current];
        pys[0] = walkers[w].y[walkers[w].current];
        pxs[1] = walkers[w].x[walkers[w].current] + walkers[w].widths[walkers[w].current];
        pys[1] = walkers[w].y[walkers[w].current];
        pxs[2] = walkers[w].x[walkers[w].current];
        pys[2] = walkers[w].y[walkers[w].current] + walkers[w].heights[walkers[w].current] + walkers[w].frameSizes[walkers[w].current];
        pxs[3] = walkers[w].x[walkers[w].current] + walkers[w].widths[walkers[w].current];
        pys[3] = walkers[w].y[walkers[w].current] + walkers[w].heights[walkers[w].current] + walkers[w].frameSizes[walkers[w].current];
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            int px2 = player.x;
            int py2 = player.y;
            if(!overlaps(px, py, px2, py2, 38, 16))
                continue;
            hurtPlayer();
            for(int i = 0; i < 20; i++)
                if(bombs[i].active == 0) {
                    bombs[i].start(px2 - 1, py2 - 3, w, 1, 1);
                    return;
                }

            return;
        }

    }

    /**
     * A touch hurts the player and starts a final explosion at the player's position. boss slot
     * and timer are left as they are, and no score is added.
     */
    private void bossHitsPlayer(int b) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = boss[b].xs[boss[b].current];
        pys[0] = boss[b].ys[boss[b].current];
        pxs[1] = boss[b].xs[boss[b].current] + boss[b].widths[boss[b].current];
        pys[1] = boss[b].ys[boss[b].current];
        pxs[2] = boss[b].xs[boss[b].current];
        pys[2] = boss[b].ys[boss[b].current] + boss[b].offsets[boss[b].current] + boss[b].frames[boss[b].current];
        pxs[3] = boss[b].xs[boss[b].current] + boss[b].widths[boss[b].current];
        pys[3] = boss[b].ys[boss[b].current] + boss[b].offsets[boss[b].current] + boss[b].frames[boss[b].current];
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            int px2 = player.x;
            int py2 = player.y;
            if(!overlaps(px, py, px2, py2, 38, 16))
                continue;
            hurtPlayer();
            for(int i = 0; i < 20; i++)
                if(bombs[i].active == 0) {
                    bombs[i].start(px2 - 1, py2 - 3, b, 1, 1);
                    return;
                }

            return;
        }

    }

    /**
     * Mirrors walkerHitsPlayer with the gunner's shorter box, but the explosion sits at the
     * gunner, 16 pixels right of its x, with code 2.
     */
    private void gunnerHitsPlayer(int g) {
        int[] pxs = new int[4];
        int[] pys = new int[4];
        pxs[0] = gunners[g].x[gunners[g].current];
        pys[0] = gunners[g].y[gunners[g].current];
        pxs[1] = gunners[g].x[gunners[g].current] + gunners[g].widths[gunners[g].current];
        pys[1] = gunners[g].y[gunners[g].current];
        pxs[2] = gunners[g].x[gunners[g].current];
        pys[2] = gunners[g].y[gunners[g].current] + gunners[g].heights[gunners[g].current] - gunners[g].frameSizes[gunners[g].current];
        pxs[3] = gunners[g].x[gunners[g].current] + gunners[g].widths[gunners[g].current];
        pys[3] = gunners[g].y[gunners[g].current] + gunners[g].heights[gunners[g].current] - gunners[g].frameSizes[gunners[g].current];
        for(int corner = 0; corner < 4; corner++) {
            int px = pxs[corner];
            int py = pys[corner];
            if(!overlaps(px, py, player.x, player.y, 38, 16))
                continue;
            hurtPlayer();
            for(int i = 0; i < 20; i++)
                if(bombs[i].active == 0) {
                    bombs[i].start((pxs[0] - 1) + 16, pys[0] - 3, g, 2, 1);
                    return;
                }

            return;
        }

    }

    /**
     * Only every second pickup moves the track: bonusTargets counts every call, and an odd count
     * returns early. The cell being left is marked 3 when its value already met the check (stepX
     * 4, bExtraWeapon true, shotCount 2, stepY 4, satelliteMode 1), otherwise 2; cells 4, 6 and 7
     * are always marked 2. The next cell is marked 1. The cells grant stepX, bExtraWeapon, shotCount,
     * stepY, three megaBombs, satelliteMode, a shield and itemCount in turn, so cellStates needs
     * at least 8 entries.
     */
    public final void advanceSequence(int kind) {
        game.bonusTargets++;
        // pendingBonus counts only calls with kind 1, which is what guardianHitsPlayer passes.
        if(kind == 1)
            game.pendingBonus++;
        // Example: the first pickup makes bonusTargets 1 and returns; the second makes it 2 and
        // advances one cell.
        if(game.bonusTargets % 2 != 0)
            return;
        if(sequence.selected == 0) {
            if(player.stepX == 4)
                sequence.cellStates[sequence.selected] = 3;
            else
                sequence.cellStates[sequence.selected] = 2;
            sequence.selected++;
            sequence.cellStates[sequence.selected] = 1;
            // stepX is raised even when it already equals 4.
            player.stepX++;
            return;
        }
        if(sequence.selected == 1) {
            if(game.bExtraWeapon) {
                sequence.cellStates[sequence.selected] = 3;
                sequence.selected++;
                sequence.cellStates[sequence.selected] = 1;
                // maxLife is the value fireMissile() copies into game.actionDelay, so a second pass
                // over this cell changes the missile reload value.
                game.maxLife = 10;
            } else {
                sequence.cellStates[sequence.selected] = 2;
                sequence.selected++;
                sequence.cellStates[sequence.selected] = 1;
            }
            // bExtraWeapon is set on both paths, so any later pass over cell 1 takes the branch above.
            game.bExtraWeapon = true;
            return;
        }
        if(sequence.selected == 2) {
            if(game.shotCount == 2)
                sequence.cellStates[sequence.selected] = 3;
            else
                sequence.cellStates[sequence.selected] = 2;
            sequence.selected++;
            sequence.cellStates[sequence.selected] = 1;
            game.shotCount++;
            return;
        }
        if(sequence.selected == 3) {
            if(player.stepY == 4)
                sequence.cellStates[sequence.selected] = 3;
            else
                sequence.cellStates[sequence.selected] = 2;
            sequence.selected++;
            sequence.cellStates[sequence.selected] = 1;
            player.stepY++;
            return;
        }
        if(sequence.selected == 4) {
            if(player.satelliteMode == 2) {
                sequence.cellStates[sequence.selected] = 2;
                // With satelliteMode at 2, cell 5 is skipped and the track jumps to cell 6.
                sequence.selected = 6;
            } else {
                sequence.cellStates[sequence.selected] = 2;
                sequence.selected++;
            }
            sequence.cellStates[sequence.selected] = 1;
            game.megaBombs += 3;
            return;
        }
        if(sequence.selected == 5) {
            if(player.satelliteMode == 1)
                sequence.cellStates[sequence.selected] = 3;
            else
                sequence.cellStates[sequence.selected] = 2;
            sequence.selected++;
            sequence.cellStates[sequence.selected] = 1;
            player.satelliteMode++;
            return;
        }
        if(sequence.selected == 6) {
            sequence.cellStates[sequence.selected] = 2;
            sequence.selected++;
            sequence.cellStates[sequence.selected] = 1;
            // The shield and an extraCounter of 4 apply only when the game is not paused. The
            // track advances either way.
            if(!game.paused) {
                player.shielded = true;
                player.extraCounter = 4;
            }
            return;
        }
        if(sequence.selected == 7) {
            if(player.satelliteMode == 2) {
                sequence.cellStates[sequence.selected] = 2;
                // With satelliteMode at 2 the track wraps to cell 4, so cells 4, 6 and 7 repeat
                // from then on; otherwise it wraps to cell 0.
                sequence.selected = 4;
            } else {
                sequence.cellStates[sequence.selected] = 2;
                sequence.selected = 0;
            }
            sequence.cellStates[sequence.selected] = 1;
            // itemCount is spent one at a time by spawnFlashes().
            game.itemCount++;
            return;
        }
    }

    /**
     * extraCounter works as hits left. Starting from 4, hits take it to 3 and 2; the hit that
     * reaches 1 drops the shield; the next reaches 0. At 0 it sets falling, stops the background
     * and starts two explosions at the player. At 0 the counter stays 0, so every later call
     * repeats the falling branch.
     */
    public final void hurtPlayer() {
        if(player.extraCounter > 0)
            player.extraCounter--;
        if(player.extraCounter == 1)
            player.shielded = false;
        if(player.extraCounter == 0) {
            player.shielded = false;
            player.falling = true;
            // update() sets scrolling back to 1 only while falling is false, so the background
            // stays stopped once this runs.
            background.scrolling = 0;
            // Each of the two explosions claims its own free slot, 15 pixels apart. Either one is
            // skipped if no slot is free.
            for(int i = 0; i < 20; i++)
                if(bombs[i].active == 0) {
                    bombs[i].start(player.x, player.y - 3, -1, 0, 1);
                    break;
                }

            for(int i = 0; i < 20; i++)
                if(bombs[i].active == 0) {
                    bombs[i].start(player.x + 15, player.y - 3, -1, 0, 1);
                    return;
                }

        }
    }

    /**
     * Each time mineTimer reaches exactly 50, every live gunner in lane 1 drops one mine 5 pixels
     * below its position. The counter resets only at 50.
     */
    private void tickMineSpawner() {
        mineTimer++;
        if(mineTimer == 50) {
            for(int i = 0; i < 3; i++)
                if(gunners[i].active == 1 && gunners[i].lane == 1)
                    for(int j = 0; j < 10; j++)
                        if(mines[j].active == 0) {
                            mines[j].spawn(gunners[i].x[gunners[i].current], gunners[i].y[gunners[i].current] + 5, 0);
                            break;
                        }

            mineTimer = 0;
        }
    }

    /**
     * Every 50 ticks, each live fighter with dir 1 fires one spark with last argument 1, from
     * 10 pixels below its position.
     */
    private void tickSparkSpawner() {
        sparkTimer++;
        if(sparkTimer == 50) {
            for(int i = 0; i < 20; i++)
                if(fighters[i].active == 1 && fighters[i].dir == 1)
                    for(int j = 0; j < 20; j++)
                        if(sparks[j].active == 0) {
                            sparks[j].spawn(fighters[i].xs[fighters[i].slot], fighters[i].ys[fighters[i].slot] + 10, 1);
                            break;
                        }

            sparkTimer = 0;
        }
    }

    /**
     * Every 60 ticks, every live walker fires one spark with last argument 0 from its position.
     * heroTimer keeps counting even when no walker is live.
     */
    private void tickWalkerShots() {
        heroTimer++;
        if(heroTimer == 60) {
            for(int i = 0; i < 5; i++)
                if(walkers[i].active == 1)
                    for(int j = 0; j < 20; j++)
                        if(sparks[j].active == 0) {
                            sparks[j].spawn(walkers[i].x[walkers[i].current], walkers[i].y[walkers[i].current], 0);
                            break;
                        }

            heroTimer = 0;
        }
    }

    /**
     * droneTimer only advances while the boss is on screen, so it keeps its count between bosses.
     * Each volley fires five sparks from 30 pixels right of the boss, with last arguments 2 to 6.
     */
    private void tickBossSparks() {
        if(boss[0].slot == 1) {
            droneTimer++;
            if(droneTimer == 60) {
                for(int i = 0; i < 5; i++)
                    for(int j = 0; j < 20; j++)
                        if(sparks[j].active == 0) {
                            // Each pass of i takes the next free spark slot, so with fewer than
                            // five slots free the volley is cut short.
                            sparks[j].spawn(boss[0].xs[boss[0].current] + 30, boss[0].ys[boss[0].current], i + 2);
                            break;
                        }

                droneTimer = 0;
            }
        }
    }

    /**
     * Public entry for firing. It has no cooldown, so at most five shots are in flight and extra
     * calls do nothing.
     */
    public final void firePlayerShot() {
        for(int i = 0; i < 5; i++)
            if(playerShots[i].active == 0) {
                playerShots[i].spawn(player.x + 30, player.y + 3);
                break;
            }

    }

    /**
     * Fires only while game.actionDelay is 0, then sets it to maxLife. This method never lowers
     * actionDelay.
     */
    public final void fireMissile() {
        if(game.actionDelay == 0)
            for(int i = 0; i < 5; i++)
                if(missiles[i].active == 0) {
                    missiles[i].spawn(player.x + 30, player.y);
                    game.actionDelay = game.maxLife;
                    break;
                }

    }

    /**
     * Spends one itemCount to start a final explosion on every live walker, fighter and gunner,
     * each tagged with its index and pool code. No score is added and fighters are not hidden.
     * With no charges left, it does nothing.
     */
    public final void spawnFlashes() {
        if(game.itemCount > 0) {
            for(int i = 0; i < 5; i++)
                if(walkers[i].active == 1)
                    for(int j = 0; j < 20; j++)
                        if(bombs[j].active == 0) {
                            bombs[j].start(walkers[i].x[walkers[i].current] - 1, walkers[i].y[walkers[i].current] - 3, i, 1, 1);
                            break;
                        }

            for(int i = 0; i < 20; i++)
                if(fighters[i].active == 1)
                    for(int j = 0; j < 20; j++)
                        if(bombs[j].active == 0) {
                            bombs[j].start(fighters[i].xs[fighters[i].slot] - 1, fighters[i].ys[fighters[i].slot] - 3, i, 0, 1);
                            break;
                        }

            for(int i = 0; i < 3; i++)
                if(gunners[i].active == 1)
                    for(int j = 0; j < 20; j++)
                        if(bombs[j].active == 0) {
                            bombs[j].start(gunners[i].x[gunners[i].current] - 1, gunners[i].y[gunners[i].current] - 3, i, 2, 1);
                            break;
                        }

            game.itemCount--;
        }
    }

    /**
     * Every scoring event is worth 20, non-final hits included, so a fighter at kind 2 killed by
     * two missiles yields 40.
     */
    private void addScore() {
        game.levelScore += 20;
    }

    /**
     * The order matters. Explosions advance first, so an owner retired this tick is not updated or
     * tested again. spawnScripted() runs before the spark and mine timers, so its 45 presets count
     * on the same tick.
     */
    public final void update() {
        // Once a boss's timer is used up, this branch starts the 50-tick message, frees the boss
        // slot, clears all sparks and skips the rest of the tick. A nonzero goodJobTimer keeps the
        // branch from repeating, and spawnScripted() fires a boss only when goodJobTimer is 0.
        if(boss[0].timer <= 0 && game.goodJobTimer == 0 && game.bossLevel) {
            game.goodJobTimer = 50;
            boss[0].slot = 0;
            for(int i = 0; i < 20; i++)
                sparks[i].active = 0;

            return;
        }
        if(!player.falling)
            background.scrolling = 1;
        player.updatePlayerState();
        // This loop sits outside the falling check, so explosions keep animating while the player
        // falls.
        for(int i = 0; i < 20; i++)
            if(bombs[i].active == 1) {
                bombs[i].update();
                // frameOffset 2 is when an explosion retires its owner. speed picks the pool,
                // direction picks the slot, and kind or phase is set back to 2, so the slot's next
                // spawn takes two hits again.
                if(bombs[i].frameOffset == 2)
                    if(bombs[i].speed == 0) {
                        fighters[bombs[i].direction].active = 0;
                        fighters[bombs[i].direction].kind = 2;
                    } else
                        if(bombs[i].speed == 1) {
                            walkers[bombs[i].direction].active = 0;
                            walkers[bombs[i].direction].phase = 2;
                        } else
                            if(bombs[i].speed == 2) {
                                gunners[bombs[i].direction].active = 0;
                                gunners[bombs[i].direction].phase = 2;
                            }

            }

        // While the player falls, nothing spawns, moves or collides except the explosions above.
        if(!player.falling) {
            // level-builder script: spawn enemies when scroll crosses a column
            if(game.iTikTak == 0 && game.savedTimer == 0)
                spawnScripted();
            // cannons
            for(int i = 0; i < 3; i++)
                if(cannons[i].state == 1) {
                    // A cannon is tested against the player right after it moves, so the test uses
                    // its new position.
                    cannons[i].update();
                    cannonHitsPlayer(i);
                }
            // walkers fire at player after a delay
            tickWalkerShots();
            // boss level spawns sparks repeatedly
            if(game.bossLevel && game.iTikTak == 0)
                tickBossSparks();

            // Runs after spawnScripted(), so a 45 preset from payload 6 or 7 is counted on the
            // same tick.
            tickSparkSpawner();
            tickMineSpawner();
            // walkers
            for(int i = 0; i < 5; i++)
                if(walkers[i].active == 1) {
                    walkers[i].update();
                    walkerHitsPlayer(i);
                }
            // fighters attack player
            for(int i = 0; i < 20; i++)
                if(fighters[i].active == 1) {
                    fighters[i].update();
                    // A hidden fighter, whose death explosion is playing, cannot hurt the player.
                    if(fighters[i].visible)
                        fighterAttack(i);
                }

            // drones
            for(int i = 0; i < 20; i++)
                if(drones[i].state == 1) {
                    drones[i].update();
                    // state is not checked again between these four calls, so a drone switched off
                    // by one test is still tested by the others on this tick.
                    droneVsFighters(i);
                    droneVsGunners(i);
                    droneVsWalkers(i);
                    droneVsBoss(i);
                }

            // sparks vs player
            for(int i = 0; i < 20; i++)
                if(sparks[i].active == 1) {
                    sparks[i].update();
                    sparkHitsPlayer(i);
                }

            // missiles
            for(int i = 0; i < 5; i++)
                if(missiles[i].active == 1) {
                    missiles[i].update();
                    // Likewise, a missile cleared by one test keeps its position and is still
                    // tested by the others on this tick.
                    missileVsWalkers(i);
                    missileVsFighters(i);
                    missileVsGunners(i);
                    missileVsBoss(i);
                }

            // guardian
            for(int i = 0; i < 1; i++)
                if(guardian[i].active == 1) {
                    guardian[i].update();
                    guardianHitsPlayer(i);
                }

            // turrets
            for(int i = 0; i < 6; i++)
                if(turrets[i].active == 1) {
                    turrets[i].update();
                    turretHitsPlayer(i);
                }

            // gunners
            for(int i = 0; i < 3; i++)
                if(gunners[i].active == 1) {
                    gunners[i].update();
                    // A gunner that is already exploding cannot hurt the player.
                    if(gunners[i].alive)
                        gunnerHitsPlayer(i);
                }

            // mines
            for(int i = 0; i < 10; i++)
                if(mines[i].active == 1) {
                    mines[i].update();
                    mineHitsPlayer(i);
                }

            // player shots
            for(int i = 0; i < 5; i++)
                if(playerShots[i].active == 1) {
                    // None of these tests removes the shot, so it can register against several
                    // target kinds on the same tick.
                    playerShots[i].update();
                    shotVsFighters(i);
                    shotVsGunners(i);
                    shotVsWalkers(i);
                    shotVsBoss(i);
                }

            // boss
            for(int i = 0; i < 1; i++)
                if(boss[i].slot == 1) {
                    // The boss moves before its contact test, so the test uses its new frame and
                    // position.
                    boss[i].update();
                    bossHitsPlayer(i);
                }

        }
    }
}
