/*
 * Runs the sock-pairing game. It reads ten slots from the tiled map and deals ten socks (five
 * random pairs) one at a time to a fixed spot, from which the player drags them into slots.
 * checkArea and putInArea run on each sock's release. They place the sock, swap or return any
 * occupant, then deal the next sock or, once all are dealt and none waits, check for a win. socks
 * holds every sock for the whole game, while tempSocks is the deck still to deal. resetSpins keeps
 * the spins drawn above the socks.
 */
package it.obrevo.sapientino.casa.home.soffitta.socks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.characters.Rabbit;

public class SocksNode extends ScreenNode<SocksScreen> {
    private SpineActor bg;
    private Rabbit rabbit;

    /**
     * Ten slots in map order 1a, 1b, 2a, ... 5b; checkArea tests them in this order.
     */
    private Array<SockArea> sockAreas;
    private Array<ActorSprite> spins;
    private Array<Sock> socks;
    /**
     * Socks not yet dealt. nextSock pops from the end, and since socks was shuffled, the dealing
     * order is random.
     */
    private Array<Sock> tempSocks;
    private Array<ParticleEffect> particleEffects;

    public SocksNode() {
        super("rooms/soffitta/socks/pack.atlas");

        bg = new SpineActor("rooms/soffitta/socks/bg/skeleton.atlas", "rooms/soffitta/socks/bg/skeleton.json", 1f);
        bg.getAnimationState().getData().setMix("washing", "stop", 0.25f);
        addActor(bg);

        rabbit = new Rabbit(0.5f);
        rabbit.setPosition(590, -90);
        addActor(rabbit);
        rabbit.waiting();
        // Returning false leaves the touch unhandled here, so this listener gets no drag or
        // release for it.
        rabbit.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rabbit.positive();

                rabbit.clearActions();
                rabbit.addAction(Actions.sequence(Actions.delay(1.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                rabbit.waiting();
                            }
                        })));

                return false;
            }
        });

        TiledMap map = RenderContext.assetManager.get("rooms/soffitta/socks/map.tmx", TiledMap.class);
        MapObjects spinsObjects = map.getLayers().get("objects").getObjects();
        MapObjects sockObjects = map.getLayers().get("socks").getObjects();

        spins = new Array<ActorSprite>();

        sockAreas = new Array<SockArea>();

        // Each row i gives two slots, a and b, that share n = i. checkVictory relies on this to
        // tell which two slots form a pair.
        for (int i = 1; i <= 5; i++) {
            // A
            String id = i + "a";
            SockArea sockArea = new SockArea(i, "a",
                    spinsObjects.get(id), sockObjects.get(id));

            sockAreas.add(sockArea);

            ActorSprite spin = new ActorSprite(atlas.findRegion("spin"));
            spin.setPosition(sockArea.getSpinArea().x, sockArea.getSpinArea().y);
            addActor(spin);
            spins.add(spin);

            // B
            id = i + "b";
            sockArea = new SockArea(i, "b",
                    spinsObjects.get(id),
                    sockObjects.get(id));

            sockAreas.add(sockArea);

            spin = new ActorSprite(atlas.findRegion("spin"));
            spin.setPosition(sockArea.getSpinArea().x, sockArea.getSpinArea().y);
            addActor(spin);
            spins.add(spin);
        }

        // Shuffling twelve numbers and popping five gives five distinct pair numbers, e.g. 3, 11,
        // 7, 1, 9, so the pair images change each game.
        IntArray numbers = new IntArray(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
        numbers.shuffle();

        socks = new Array<Sock>();
        int n;
        for (int i = 1; i <= 5; i++) {
            n = numbers.pop();

            socks.add(new Sock(this, n, "a"));
            socks.add(new Sock(this, n, "b"));
        }

        socks.shuffle();

        // A copy, so dealing empties only the deck and not the list used by the occupant and
        // victory checks.
        tempSocks = new Array<Sock>(socks);

        particleEffects = new Array<ParticleEffect>();
        for (SockArea sockArea : sockAreas) {
            Rectangle rectangle = sockArea.getSockArea();

            // Each slot gets its own copy of the loaded effect so that all ten can play at once;
            // dispose frees these copies.
            ParticleEffect particleEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

            particleEffect.setPosition(rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height / 2);

            particleEffects.add(particleEffect);
        }

        init();
    }

    /**
     * The washer animations start on tracks 0 and 1. 'stop' is queued on track 0 after 2.5 s.
     * Track 1 is cleared at 2 s, after three chimes spaced 0.5 s apart. The first sock is dealt
     * after 7 s.
     */
    public void init() {
        bg.setAnimation("washing", true, 0);
        bg.setAnimation("washer", true, 1);
        bg.addAnimation("stop", false, 0, 2.5f);

        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.BLINGER.play(0.5f);
                Sounds.BOING.play(0.25f);
            }
        }),Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.BLINGER.play(0.5f);
                Sounds.BOING.play(0.25f);
            }
        }),Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.BLINGER.play(0.5f);
                Sounds.BOING.play(0.25f);
            }
        }),Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                bg.getAnimationState().clearTrack(1);
            }
        })));

        addAction(Actions.sequence(Actions.delay(7), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        nextSock();
                        rabbit.think();
                    }
                }),
                Actions.delay(2.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        rabbit.waiting();
                    }
                })));
    }

    /**
     * The deal spot (130, 100) is also the sock's home, so a rejected drop sends it back here.
     * Callers must ensure the deck is not empty, because pop has nothing to return otherwise.
     */
    public void nextSock() {
        Sock sock = tempSocks.pop();

        float x = 130, y = 100;
        sock.setPosition(x, y);

        sock.initPos(x, y);
        addActor(sock);
        sock.setScale(0f);
        sock.addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut));

        sock.active();

        Sounds.SUCCESS_GLOSSY.play(0.5f);
    }

    /**
     * The first slot whose drop rectangle holds the stage point wins. A point outside every slot
     * returns false and places nothing.
     */
    public boolean checkArea(Sock sock, float x, float y) {
        for (SockArea sockArea : sockAreas) {
            Rectangle rectangle = sockArea.getSockArea();

            if (rectangle.contains(x, y)) {
                putInArea(sock, sockArea);
                return true;
            }
        }
        return false;
    }

    private void putInArea(Sock sock, SockArea sockArea) {
        // An occupant is swapped into the dragged sock's old slot. If the dragged sock was the
        // freshly dealt one with no slot, the occupant goes to the deal spot as the new waiting
        // sock. This must run before sock.setSockArea, which overwrites the old slot read here.
        for (Sock s : socks) {
            if (s != sock && s.getSockArea() == sockArea) {
                if (sock.getSockArea() != null) {
                    s.setSockArea(sock.getSockArea());
                    s.backToPlace();
                } else {
                    s.setSockArea(null);
                    s.initPos(130, 100);
                    s.active();
                    s.backToPlace();
                }
            }
        }
        sock.setSockArea(sockArea);
        sock.put();

        resetSpins();

        // setSockArea cleared the placed sock's flag, so a sock stays active only if an occupant
        // was sent to the deal spot. In that case nothing new is dealt until that sock is placed.
        boolean drySocks = true;
        for (Sock s : socks) {
            if (s.isActive())
                drySocks = false;
        }

        if (tempSocks.size != 0) {
            if (drySocks)
                nextSock();
        } else if (drySocks) {
            checkVictory();
        }
    }

    public void resetSpins() {
        for (ActorSprite spin : spins) {
            spin.toFront();
        }
    }

    /**
     * Slots sharing n hold one pair, so the game is won when every two socks in the same row have
     * the same pair number. Example: 7 in 2a and 7 in 2b passes, but 7 and 3 there fails. This is
     * reached only with an empty deck and no waiting sock, so every sock has a slot.
     */
    private void checkVictory() {
        boolean win = true;

        for (Sock sock1 : socks) {
            int sockAreaNum1 = sock1.getSockArea().getN();
            int sockNum1 = sock1.getN();

            for (int i = 0; i < socks.size; i++) {
                Sock sock2 = socks.get(i);

                if (sock1 != sock2) {
                    int sockAreaNum2 = sock2.getSockArea().getN();
                    int sockNum2 = sock2.getN();

                    if (sockAreaNum2 == sockAreaNum1 && sockNum1 != sockNum2)
                        win = false;
                }
            }
        }

        if (win) {
            // Blocks further drags while the ending plays; screen.end runs 4 s after the win.
            setTouchable(Touchable.disabled);
            addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    rabbit.end();

                    Sounds.SUCCESS_MAGIC.play(0.5f);
                    Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
                    Sounds.fadeDown();

                    for (ParticleEffect particleEffect : particleEffects) {
                        particleEffect.start();
                    }
                }
            }), Actions.delay(3.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    screen.end();
                }
            })));

        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Drawn after the children so the stars show above the socks. Each effect advances by the
        // frame time here.
        for (ParticleEffect particleEffect : particleEffects) {
            particleEffect.draw(batch, Gdx.graphics.getDeltaTime());
        }
    }

    /**
     * Queues the assets the constructor reads, which must be loaded before a SocksNode is built.
     * The star effect the constructor fetches is not queued here.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/soffitta/socks/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/soffitta/socks/bg/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/soffitta/socks/map.tmx", TiledMap.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        RenderContext.assetManager.unload("rooms/soffitta/socks/pack.atlas");
        RenderContext.assetManager.unload("rooms/soffitta/socks/bg/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/soffitta/socks/map.tmx");

        for (ParticleEffect particleEffect : particleEffects) {
            particleEffect.dispose();
        }
    }
}
