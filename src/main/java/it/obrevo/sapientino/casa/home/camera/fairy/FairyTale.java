/*
 * Plays one fairy tale: a story picture with hidden item slots sits in the middle, and ten item
 * buttons fly out into two columns. Three buttons are correct and seven come from other fairies'
 * lists. A tap checks the button's name against the story's remaining slots. A hit reveals the
 * slot and play continues; a miss pulls every button back to the center and deals them out again
 * in a new order. Once no slots remain, control passes back through fairyNode.nextStory. Touch on
 * the whole tale is off during these animations.
 */
package it.obrevo.sapientino.casa.home.camera.fairy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class FairyTale extends Group {

    private Array<Button> buttons;

    private FairyNode fairyNode;

    private TextureAtlas atlas;
    private FairyNode.Fairy fairy;
    private Story story;

    public FairyTale(FairyNode node, FairyNode.Fairy fairy, JsonValue jsonMap) {
        this.fairyNode = node;

        this.fairy = fairy;
        this.atlas = node.getAtlas();

        // The JSON is keyed by the lower-case fairy name, so CINDERELLA looks up "cinderella".
        story = new Story(jsonMap.get(fairy.toString().toLowerCase(Locale.US)));
        story.setPosition(480 - story.getWidth() / 2, 300 - story.getHeight() / 2);
        story.setVisible(false);
        addActor(story);

        Array<String> rightItems = node.getItems(fairy);

        Array<String> playItems = new Array<String>();
        playItems.addAll(rightItems);

        Array<String> allItems = new Array<String>(node.getAllItems());
        // Removal compares with equals. Of 15 names, 12 remain, so the loop below can pop 7
        // without running out.
        allItems.removeAll(rightItems, false);
        allItems.shuffle();

        // fill up with items belonging to other tales
        while(playItems.size < 10){
            playItems.add(allItems.pop());
        }

        playItems.shuffle();

        buttons = new Array<Button>();
        // playItems holds exactly 10 names here, so each pop yields a different one.
        for (int i = 0; i < 10; i++) {
            Button button = new Button(playItems.pop());
            button.setVisible(false);
            addActor(button);
            buttons.add(button);
        }
    }

    public void init() {
        // Alpha is zeroed before showing so the fade starts from invisible.
        story.getColor().a = 0;
        story.setVisible(true);
        story.addAction(Actions.fadeIn(1.5f, Interpolation.fade));
        Sounds.FLOURISH_SMOOTH.play(0.5f);

        addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                shuffleButtons();
            }
        })));
    }

    public void shuffleButtons() {
        // Tale-wide touch is off for 0.5 s while the buttons fly in. Buttons already marked
        // positive stay disabled on their own and keep their positive back across reshuffles.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.touchable(Touchable.enabled)));
        // The shuffle decides which button lands in which column and row.
        buttons.shuffle();

        int i = 0;
        for (; i < 5; i++) {
            Button button = buttons.get(i);
            button.setVisible(true);
            button.setScale(0.1f);
            // Hides the red mark a wrong tap left before this deal.
            button.backNegative.setVisible(false);
            // Each button starts tiny and transparent just left of the center and flies to x 100.
            // With i from 0 to 4 the rows land at y 430, 340, 250, 160 and 70.
            button.setPosition(480 - button.getWidth() / 2 - 50, 300 - button.getHeight() / 2);
            button.getColor().a = 0;
            // A random start delay of 0 to 5/15 s staggers the buttons.
            button.addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 5f) / 15f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    Sounds.APPEAR.play(0.25f);
                }
            }), Actions.parallel(
                    Actions.fadeIn(0.5f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
                    Actions.moveTo(100, 430 - i * 90, 0.25f, Interpolation.pow2Out))
            ));
        }

        for (; i < 10; i++) {
            Button button = buttons.get(i);
            button.setVisible(true);
            button.setScale(0.1f);
            button.backNegative.setVisible(false);
            // The right column starts just right of the center and reuses the same row heights
            // through i - 5.
            button.setPosition(480 - button.getWidth() / 2 + 50, 300 - button.getHeight() / 2);
            button.getColor().a = 0;
            button.addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 5f) / 15f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    Sounds.APPEAR.play(0.25f);
                }
            }), Actions.parallel(
                    Actions.fadeIn(0.5f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
                    Actions.moveTo(770, 430 - (i - 5) * 90, 0.25f, Interpolation.pow2Out)
            )));
        }
    }

    public void checkButton(final Button button) {
        setTouchable(Touchable.disabled);

        // Keys are removed as items are found, so containsKey is true only for a correct item not
        // yet found.
        if (story.storyItems.containsKey(button.name)) {
            button.positive();
            story.positive(button.name);

            addAction(Actions.sequence(Actions.delay(0.5f), Actions.touchable(Touchable.enabled), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The last correct item empties the map and moves on to the next tale.
                    if (story.storyItems.size == 0)
                        fairyNode.nextStory();
                }
            })));

        } else {
            button.negative();

            // After a miss, the buttons collapse to the center after 0.5 s and are dealt again 1 s
            // later. Touch stays off until shuffleButtons turns it back on.
            addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    restartButtons();
                }
            }), Actions.delay(1), Actions.run(new Runnable() {
                @Override
                public void run() {
                    shuffleButtons();
                }
            })));
        }
    }

    public void restartButtons() {
        int i = 0;
        for (; i < 5; i++) {
            final Button button = buttons.get(i);
            // The separate 1 s fade runs alongside the sequence below. Buttons end at scale 0 near
            // the center but stay visible until the next deal.
            button.addAction(Actions.fadeOut(1, Interpolation.fade));
            button.addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 5f) / 15f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    Sounds.APPEAR.play(0.25f);
                }
            }), Actions.parallel(
                    Actions.fadeOut(0.5f, Interpolation.fade),
                    Actions.scaleTo(0, 0, 0.5f),
                    Actions.moveTo(480 - button.getWidth() / 2 + 10, 300 - button.getHeight() / 2, 0.25f, Interpolation.pow2Out)
            )));
        }

        for (; i < 10; i++) {
            final Button button = buttons.get(i);
            button.addAction(Actions.fadeOut(1, Interpolation.fade));
            button.addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 5f) / 15f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    Sounds.APPEAR.play(0.25f);
                }
            }), Actions.parallel(
                    Actions.fadeOut(0.5f, Interpolation.fade),
                    Actions.scaleTo(0, 0, 0.5f),
                    Actions.moveTo(480 - button.getWidth() / 2 + 10, 300 - button.getHeight() / 2, 0.25f, Interpolation.pow2Out)
            )));
        }
    }

    /**
     * Item button holding a name, neutral, negative and positive backs, and the icon found as
     * "spot_" + name.
     */
    private class Button extends Group {
        private String name;

        private ActorSprite back, backNegative, backPositive;
        private ActorSprite icon;

        public Button(String id) {
            this.name = id;

            back = new ActorSprite(atlas.findRegion("spot"));
            addActor(back);

            backNegative = new ActorSprite(atlas.findRegion("spot_negative"));
            backNegative.setVisible(false);
            addActor(backNegative);

            backPositive = new ActorSprite(atlas.findRegion("spot_positive"));
            backPositive.setVisible(false);
            addActor(backPositive);

            icon = new ActorSprite(atlas.findRegion("spot_" + name));
            addActor(icon);

            setSize(back.getWidth(), back.getHeight());
            // A centered origin makes the press and appear scaling grow from the middle.
            setOrigin(back.getWidth() / 2, back.getHeight() / 2);

            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer is handled. Returning false also means other pointers
                    // get no touchUp.
                    if (pointer > 0)
                        return false;

                    Sounds.TRILL.play(0.5f);

                    // Moved to the front so the pressed button draws over its neighbours.
                    // clearActions stops any tween still running so the press scale takes over.
                    toFront();
                    clearActions();
                    addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f, Interpolation.pow2Out));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    clearActions();
                    addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.pow2Out));
                    // touchUp only follows an accepted touchDown, so each press checks the button
                    // once.
                    checkButton(Button.this);
                }
            });
        }

        public void positive(){
            // A found item can't be tapped again, so checkButton never scores it twice.
            setTouchable(Touchable.disabled);

            Sounds.SUCCESS_MAGIC.play(0.5f);

            backPositive.setVisible(true);
            backPositive.getColor().a = 0;
            backPositive.addAction(Actions.fadeIn(0.1f, Interpolation.fade));
        }

        public void negative(){
            Sounds.LOSE_MELODIC.play(0.5f);

            backNegative.setVisible(true);
            backNegative.getColor().a = 0;
            backNegative.addAction(Actions.fadeIn(0.1f, Interpolation.fade));
        }
    }

    /**
     * Story picture with one hidden sprite per item listed in the tale's JSON array. storyItems
     * holds the items not yet found.
     */
    private class Story extends Group {
        /**
         * Reused buffer for the stage-coordinate conversion in positive.
         */
        private Vector2 stagePos = new Vector2();

        private ActorSprite story;
        private ObjectMap<String, ActorSprite> storyItems;

        public Story(JsonValue itemMap) {
            story = new ActorSprite(atlas.findRegion(fairy.toString().toLowerCase(Locale.US)));
            addActor(story);

            storyItems = new ObjectMap<String, ActorSprite>();
            for (JsonValue jsonValue : itemMap) {
                String name = jsonValue.getString("name");
                float x = jsonValue.getFloat("x");
                float y = jsonValue.getFloat("y");

                ActorSprite item = new ActorSprite(atlas.findRegion(name));
                // JSON y is measured down from the top of the picture, so it is flipped: y 40 on a
                // picture 500 high gives 460.
                item.setPosition(x, story.getHeight() - y);
                item.setVisible(false);
                addActor(item);
                storyItems.put(name, item);
            }

            setSize(story.getWidth(), story.getHeight());
        }

        public void positive(String name){
            ActorSprite item = storyItems.get(name);
            item.setVisible(true);
            item.getColor().a = 0;
            item.addAction(Actions.fadeIn(1.5f, Interpolation.fade));

            // Center of the item, converted from this group's space to stage space for the
            // particle effect.
            stagePos.set(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
            localToStageCoordinates(stagePos);
            fairyNode.positive(stagePos.x, stagePos.y);

            // Removing the key is what lets checkButton see an empty map once every item is found.
            storyItems.remove(name);
        }
    }
}
