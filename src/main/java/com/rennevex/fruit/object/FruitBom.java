/*
 * Drives one sprite through a repeating launch cycle and tests its hit box against other sprites.
 * update moves a WAIT object straight to FLY. setState(FLY) picks a path from the scene mode and
 * style, and registers a delay followed by a jump or move that runs together with a spin on
 * fruitSpr. Each path's listener sets WAIT when its motion ends, so the next update launches the
 * object again. While flying outside TARGET mode, update knocks the sprite onto a short falling
 * arc the first time it overlaps a visible entry of scene.vtFruitResource, and the ICE methods cut
 * a flight short with a new arc from the current position. fruitSpr and rec must be assigned
 * before any state change or collision check.
 */
package com.rennevex.fruit.object;

import com.rennevex.fruit.ConstFruit;
import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.scene.FruitScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class FruitBom {
	public static final float TIME_MOVE_X = 3;
	public static final float TIME_MOVE_Y = 2;
	public static final float TIME_ICE_MOVE_X = 6f;
	/**
	 * Shared by every instance. Each constructor resets it to ConstFruit.TIME_JUMP_NORMAL, and
	 * setTimeJump on any object changes the duration for all of them, so creating a new object
	 * after setTimeJump undoes that value.
	 */
	public static float TIME_JUMP;
	/**
	 * State values for state. Only WAIT and FLY are handled by setState and update, so any other
	 * value is stored and then left alone.
	 */
	public static final byte WAIT = 0;
	public static final byte FLY = 1;
	public static final byte EXPLOISE = 2;
	/**
	 * These two are also compared with style in setStateFLYInTarget, so style values 3 and 4
	 * select the arc paths.
	 */
	public static final byte JUMP_LEFT = 3;
	public static final byte JUMP_RIGHT = 4;
	/**
	 * Read only in TARGET mode. Its default of 0 equals MOVE_X_LEFT.
	 */
	private byte style;
	/**
	 * The MOVE_ constants share the numbers 0 to 2 with WAIT, FLY and EXPLOISE, but they are only
	 * compared with style, never with state.
	 */
	public static final byte MOVE_X_LEFT = 0;
	public static final byte MOVE_X_RIGHT = 1;
	public static final byte MOVE_Y = 2;
	PiPoFruitActivity activity;
	FruitScene scene;
	public Sprite fruitSpr;
	public byte type;
	public byte state;
	/**
	 * True when the last frenzy or special launch started at the left edge. setStateFrenyToICE
	 * reads it to keep the same heading.
	 */
	private boolean direct;
	/**
	 * Hit box whose x and y are added as an offset to fruitSpr's position and whose size sets the
	 * collision bounds.
	 */
	public Rectangle rec;
	/**
	 * Seconds before each delayed flight starts. The ICE methods and the knock in update start at
	 * once.
	 */
	private float timeDelay = 1;
	/**
	 * Set after a knock in update, so the sprite is knocked at most once per flight. WAIT clears
	 * it.
	 */
	private boolean lbMove;
	public boolean choosed;
	/**
	 * toX, toY and height are read only by the JUMP_LEFT and JUMP_RIGHT styles, so set them before
	 * FLY.
	 */
	public float toX;
	public float toY;
	public float height;
	/**
	 * fruitSpr and rec are not set here. The caller must assign them before update, setState(FLY)
	 * or a collision check, or those calls throw NullPointerException.
	 */
	public FruitBom(final PiPoFruitActivity activity, final FruitScene scene,
			final byte type) {
		super();
		this.activity = activity;
		this.scene = scene;
		this.type = type;
		// Writes the shared static, so it also resets the jump time of every existing object.
		TIME_JUMP = ConstFruit.TIME_JUMP_NORMAL;
	}

	/**
	 * Takes effect on the next launch, since each path reads timeDelay when it builds its
	 * DelayModifier.
	 */
	public void setTimeDelay(float time) {
		timeDelay = time;
	}

	/**
	 * Static write, so it changes the duration of every object's next flight, not just this one's.
	 */
	public void setTimeJump(float timeJump) {
		TIME_JUMP = timeJump;
	}

	/**
	 * FLY picks a path from scene.stateScene. In limit time, types 10 to 12 take the special
	 * arc. Other types take the frenzy arc in zen mode and the bottom launch otherwise. Other
	 * stateScene values start no flight.
	 */
	public void setState(final byte state) {
		this.state = state;
		switch (this.state) {
		case WAIT:
			// Clearing lbMove here lets the next flight be knocked again.
			lbMove = false;
			break;
		case FLY:
			// Every launch spin starts at 0 degrees, so the angle left over from the last flight
			// or knock is reset before the new one begins.
			this.fruitSpr.setRotation(0);
			this.fruitSpr.setVisible(true);
			// When no case matches, no modifier is registered and nothing calls setState(WAIT), so
			// update keeps the object in FLY without relaunching it.
			switch (scene.stateScene) {
			case FruitScene.LIMIT_TIME:
				switch (type) {
				case 10:
				case 11:
				case 12:
					setStateFLYFruitSpecial();
					break;
				default:
					if (scene.zenmodeState) {
						setStateFLYFrenzy();
					} else
						setStateFLYInStateTargetLimitTime();
				}
				break;
			case FruitScene.TARGET:
				setStateFLYInTarget();
				break;
			case FruitScene.CLASSIC_0:
				setStateFLYCLASSIC_0();
				break;
			}
			break;
		}
	}

	/**
	 * A coin flip picks the side. From the left, x is -width and the start y is 200 plus 6 times
	 * 0..14, so 200..284. The sprite travels to CAMERA_WIDTH and ends at y 300..528 (0..19 times
	 * 12, plus 300) with an arc height of 200..290. The right side mirrors this, starting one
	 * width past CAMERA_WIDTH and ending at -width.
	 */
	public void setStateFLYFrenzy() {
		final DelayModifier delay = new DelayModifier(timeDelay);
		delay.setAutoUnregisterWhenFinished(true);
		JumpModifier jump;
		if (PiPoFruitActivity.r.nextBoolean()) {
			direct = true;
			fruitSpr.setPosition(-fruitSpr.getWidth(),
					PiPoFruitActivity.r.nextInt(15) * 6 + 200);
			jump = new JumpModifier(TIME_JUMP, fruitSpr.getX(),
					PiPoFruitActivity.CAMERA_WIDTH, fruitSpr.getY(),
					PiPoFruitActivity.r.nextInt(20) * 12 + 300,
					PiPoFruitActivity.r.nextInt(10) * 10 + 200,
					EaseLinear.getInstance());
		} else {
			direct = false;
			fruitSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH
					+ fruitSpr.getWidth(),
					PiPoFruitActivity.r.nextInt(15) * 6 + 200);
			jump = new JumpModifier(TIME_JUMP, fruitSpr.getX(),
					-fruitSpr.getWidth(), fruitSpr.getY(),
					PiPoFruitActivity.r.nextInt(20) * 12 + 300,
					PiPoFruitActivity.r.nextInt(10) * 10 + 200,
					EaseLinear.getInstance());
		}
		jump.setAutoUnregisterWhenFinished(true);
		// The spin lasts as long as the jump and carries the WAIT listener, so the object returns
		// to WAIT when the arc ends. The sign picks the spin direction.
		final RotationModifier rotate = new RotationModifier(TIME_JUMP, 0,
				(PiPoFruitActivity.r.nextBoolean() ? 1 : -1) * 360,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						setState(WAIT);
					}
				});
		rotate.setAutoUnregisterWhenFinished(true);
		final ParallelEntityModifier parall = new ParallelEntityModifier(jump,
				rotate);
		parall.setAutoUnregisterWhenFinished(true);
		// The delay runs first, then the jump and spin together. Every part auto-unregisters, so
		// fruitSpr does not keep finished modifiers.
		final SequenceEntityModifier sequence = new SequenceEntityModifier(
				delay, parall);
		sequence.setAutoUnregisterWhenFinished(true);
		fruitSpr.registerEntityModifier(sequence);
	}

	/**
	 * Same shape as the frenzy path but in a lower band: start y 150..234, end y 240..468 (0..19
	 * times 12, plus 240) and arc height 150..340 (0..19 times 10, plus 150).
	 */
	public void setStateFLYFruitSpecial() {
		final DelayModifier delay = new DelayModifier(timeDelay);
		delay.setAutoUnregisterWhenFinished(true);
		JumpModifier jump;
		if (PiPoFruitActivity.r.nextBoolean()) {
			direct = true;
			fruitSpr.setPosition(-fruitSpr.getWidth(),
					PiPoFruitActivity.r.nextInt(15) * 6 + 150);
			jump = new JumpModifier(TIME_JUMP, fruitSpr.getX(),
					PiPoFruitActivity.CAMERA_WIDTH, fruitSpr.getY(),
					PiPoFruitActivity.r.nextInt(20) * 12 + 240,
					PiPoFruitActivity.r.nextInt(20) * 10 + 150,
					EaseLinear.getInstance());
		} else {
			direct = false;
			fruitSpr.setPosition(PiPoFruitActivity.CAMERA_WIDTH
					+ fruitSpr.getWidth(),
					PiPoFruitActivity.r.nextInt(15) * 6 + 150);
			jump = new JumpModifier(TIME_JUMP, fruitSpr.getX(),
					-fruitSpr.getWidth(), fruitSpr.getY(),
					PiPoFruitActivity.r.nextInt(20) * 12 + 240,
					PiPoFruitActivity.r.nextInt(20) * 10 + 150,
					EaseLinear.getInstance());
		}
		jump.setAutoUnregisterWhenFinished(true);
		final RotationModifier rotate = new RotationModifier(TIME_JUMP, 0,
				(PiPoFruitActivity.r.nextBoolean() ? 1 : -1) * 360,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						setState(WAIT);
					}
				});
		rotate.setAutoUnregisterWhenFinished(true);
		final ParallelEntityModifier parall = new ParallelEntityModifier(jump,
				rotate);
		parall.setAutoUnregisterWhenFinished(true);
		final SequenceEntityModifier sequence = new SequenceEntityModifier(
				delay, parall);
		sequence.setAutoUnregisterWhenFinished(true);
		fruitSpr.registerEntityModifier(sequence);
	}

	/**
	 * Launches from a random x in steps of 22 (0 to 638) at 20 pixels past CAMERA_HEIGHT, and the
	 * arc returns to that same y. Starts below x 80 always drift right and starts past 570 always
	 * drift left, by 100..180 pixels (5..9 times 20), so arcs near the edges head inward. The rest
	 * pick a side at random. Example: x 44 with nextInt(5)=2 ends at 44 + 7*20 = 184.
	 */
	private void setStateFLYCLASSIC_0() {
		final DelayModifier delay = new DelayModifier(timeDelay);
		delay.setAutoUnregisterWhenFinished(true);
		fruitSpr.setPosition(PiPoFruitActivity.r.nextInt(30) * 22,
				PiPoFruitActivity.CAMERA_HEIGHT + 20);
		JumpModifier jump;
		if (fruitSpr.getX() < 80) {
			// The duration is TIME_JUMP plus nextInt(3)/10 minus 0.1, which is 0.1 s less, the
			// same, or 0.1 s more. The arc height is 400..540.
			jump = new JumpModifier(TIME_JUMP
					+ PiPoFruitActivity.r.nextInt(3) / 10f - 0.1f, fruitSpr
					.getX(), fruitSpr.getX()
					+ (PiPoFruitActivity.r.nextInt(5) + 5) * 20,
					fruitSpr.getY(), fruitSpr.getY(), PiPoFruitActivity.r
							.nextInt(15) * 10 + 400, EaseLinear.getInstance());
		} else if (fruitSpr.getX() > 570) {
			jump = new JumpModifier(TIME_JUMP
					+ PiPoFruitActivity.r.nextInt(3) / 10f - 0.1f, fruitSpr
					.getX(), fruitSpr.getX()
					+ (PiPoFruitActivity.r.nextInt(5) + 5) * -1 * 20,
					fruitSpr.getY(), fruitSpr.getY(), PiPoFruitActivity.r
							.nextInt(15) * 10 + 400, EaseLinear.getInstance());
		} else {
			jump = new JumpModifier(TIME_JUMP
					+ PiPoFruitActivity.r.nextInt(3) / 10f - 0.1f, fruitSpr
					.getX(), fruitSpr.getX()
					+ (PiPoFruitActivity.r.nextBoolean() ? 1 : -1)
					* (PiPoFruitActivity.r.nextInt(5) + 5) * 20,
					fruitSpr.getY(), fruitSpr.getY(), PiPoFruitActivity.r
							.nextInt(15) * 10 + 400, EaseLinear.getInstance());
		}
		jump.setAutoUnregisterWhenFinished(true);
		// The spin runs exactly TIME_JUMP, so WAIT fires on that schedule even when the randomized
		// jump is 0.1 s shorter or longer.
		final RotationModifier rotate = new RotationModifier(TIME_JUMP, 0,
				(PiPoFruitActivity.r.nextBoolean() ? 1 : -1) * 360,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						setState(WAIT);
					}
				});
		rotate.setAutoUnregisterWhenFinished(true);
		final ParallelEntityModifier parall = new ParallelEntityModifier(jump,
				rotate);
		final SequenceEntityModifier sequence = new SequenceEntityModifier(
				delay, parall);
		parall.setAutoUnregisterWhenFinished(true);
		sequence.setAutoUnregisterWhenFinished(true);
		fruitSpr.registerEntityModifier(sequence);

	}

	/**
	 * Builds the same bottom launch as setStateFLYCLASSIC_0, with the same ranges and edge
	 * thresholds. Changing one does not change the other.
	 */
	private void setStateFLYInStateTargetLimitTime() {
		final DelayModifier delay = new DelayModifier(timeDelay);
		delay.setAutoUnregisterWhenFinished(true);
		fruitSpr.setPosition(PiPoFruitActivity.r.nextInt(30) * 22,
				PiPoFruitActivity.CAMERA_HEIGHT + 20);
		JumpModifier jump;
		if (fruitSpr.getX() < 80) {
			jump = new JumpModifier(TIME_JUMP
					+ PiPoFruitActivity.r.nextInt(3) / 10f - 0.1f, fruitSpr
					.getX(), fruitSpr.getX()
					+ (PiPoFruitActivity.r.nextInt(5) + 5) * 20,
					fruitSpr.getY(), fruitSpr.getY(), PiPoFruitActivity.r
							.nextInt(15) * 10 + 400, EaseLinear.getInstance());
		} else if (fruitSpr.getX() > 570) {
			jump = new JumpModifier(TIME_JUMP
					+ PiPoFruitActivity.r.nextInt(3) / 10f - 0.1f, fruitSpr
					.getX(), fruitSpr.getX()
					+ (PiPoFruitActivity.r.nextInt(5) + 5) * -1 * 20,
					fruitSpr.getY(), fruitSpr.getY(), PiPoFruitActivity.r
							.nextInt(15) * 10 + 400, EaseLinear.getInstance());
		} else {
			jump = new JumpModifier(TIME_JUMP
					+ PiPoFruitActivity.r.nextInt(3) / 10f - 0.1f, fruitSpr
					.getX(), fruitSpr.getX()
					+ (PiPoFruitActivity.r.nextBoolean() ? 1 : -1)
					* (PiPoFruitActivity.r.nextInt(5) + 5) * 20,
					fruitSpr.getY(), fruitSpr.getY(), PiPoFruitActivity.r
							.nextInt(15) * 10 + 400, EaseLinear.getInstance());
		}
		jump.setAutoUnregisterWhenFinished(true);
		final RotationModifier rotate = new RotationModifier(TIME_JUMP, 0,
				(PiPoFruitActivity.r.nextBoolean() ? 1 : -1) * 360,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						setState(WAIT);
					}
				});
		rotate.setAutoUnregisterWhenFinished(true);
		final ParallelEntityModifier parall = new ParallelEntityModifier(jump,
				rotate);
		final SequenceEntityModifier sequence = new SequenceEntityModifier(
				delay, parall);
		parall.setAutoUnregisterWhenFinished(true);
		sequence.setAutoUnregisterWhenFinished(true);
		fruitSpr.registerEntityModifier(sequence);
	}

	/**
	 * The move styles take TIME_JUMP times 5/4 (for example, 2 s becomes 2.5 s), and the jump
	 * styles take TIME_JUMP. A style outside the five cases starts nothing and leaves the object
	 * in FLY.
	 */
	public void setStateFLYInTarget() {
		switch (style) {
		case MOVE_X_LEFT:
			// Moves toward larger x by CAMERA_WIDTH plus the sprite width plus 280, so a sprite
			// starting at x 0 or more ends past CAMERA_WIDTH.
			registerMoveXModifier(timeDelay, TIME_JUMP * 5f / 4f,
					fruitSpr.getX(), PiPoFruitActivity.CAMERA_WIDTH
							+ fruitSpr.getX() + fruitSpr.getWidth() + 280);
			break;

		case MOVE_X_RIGHT:
			// Mirror of the case above: the end x is CAMERA_WIDTH plus the width plus 280 below
			// the start x.
			registerMoveXModifier(timeDelay, TIME_JUMP * 5f / 4f,
					fruitSpr.getX(), fruitSpr.getX()
							- PiPoFruitActivity.CAMERA_WIDTH
							- fruitSpr.getWidth() - 280);
			break;
		case MOVE_Y:
			registerMoveYModifier(timeDelay, TIME_JUMP * 5f / 4f,
					fruitSpr.getY(), fruitSpr.getY()
							- PiPoFruitActivity.CAMERA_HEIGHT - 280
							- fruitSpr.getHeight());
			break;
		case JUMP_LEFT:
			// Both jump styles make the same call, arcing from the current x at y CAMERA_HEIGHT to
			// toX, toY with the height field. Those fields alone decide the direction.
			registerJumpModifier(timeDelay, TIME_JUMP, fruitSpr.getX(), toX,
					PiPoFruitActivity.CAMERA_HEIGHT, toY, height);

			break;
		case JUMP_RIGHT:
			registerJumpModifier(timeDelay, TIME_JUMP, fruitSpr.getX(), toX,
					PiPoFruitActivity.CAMERA_HEIGHT, toY, height);

			break;
		default:
			break;
		}
	}

	public void setStyle(byte style) {
		this.style = style;
	}

	/**
	 * A delay, then a jump and a full 0 to 360 spin over the same time. The WAIT listener sits on
	 * the spin, which ends together with the jump.
	 */
	public void registerJumpModifier(final float timeDelay, final float time,
			final float beginX, final float toX, final float beginY,
			final float toY, final float height) {
		final DelayModifier delay = new DelayModifier(timeDelay);
		delay.setAutoUnregisterWhenFinished(true);
		final JumpModifier jump = new JumpModifier(time, beginX, toX, beginY,
				toY, height, EaseLinear.getInstance());
		jump.setAutoUnregisterWhenFinished(true);
		final RotationModifier rota = new RotationModifier(time, 0, 360,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						setState(WAIT);
					}
				});
		rota.setAutoUnregisterWhenFinished(true);
		final ParallelEntityModifier parall = new ParallelEntityModifier(jump,
				rota);
		parall.setAutoUnregisterWhenFinished(true);
		final SequenceEntityModifier sequence = new SequenceEntityModifier(
				delay, parall);
		sequence.setAutoUnregisterWhenFinished(true);
		fruitSpr.registerEntityModifier(sequence);
	}

	public void registerMoveYModifier(final float timeDelay, final float time,
			final float beginY, final float toY) {
		final DelayModifier delay = new DelayModifier(timeDelay);
		delay.setAutoUnregisterWhenFinished(true);
		// The end y is beginY minus CAMERA_HEIGHT minus 240; for example, beginY 500 with a camera
		// height of 480 ends at -220. Unlike the jump paths, the WAIT listener is on the move
		// itself and the spin carries none.
		final MoveYModifier moveY = new MoveYModifier(time, beginY, beginY
				- PiPoFruitActivity.CAMERA_HEIGHT - 240,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						setState(WAIT);
					}
				}, EaseLinear.getInstance());
		moveY.setAutoUnregisterWhenFinished(true);
		final RotationModifier rota = new RotationModifier(time, 0, 360);
		rota.setAutoUnregisterWhenFinished(true);
		final ParallelEntityModifier parall = new ParallelEntityModifier(moveY,
				rota);
		parall.setAutoUnregisterWhenFinished(true);
		final SequenceEntityModifier sequence = new SequenceEntityModifier(
				delay, parall);
		sequence.setAutoUnregisterWhenFinished(true);
		fruitSpr.registerEntityModifier(sequence);
	}

	public void registerMoveXModifier(final float timeDelay, final float time,
			final float beginX, final float toX) {
		final DelayModifier delay = new DelayModifier(timeDelay);
		delay.setAutoUnregisterWhenFinished(true);
		final MoveXModifier moveX = new MoveXModifier(time, beginX, toX,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						setState(WAIT);
					}
				}, EaseLinear.getInstance());
		moveX.setAutoUnregisterWhenFinished(true);
		fruitSpr.setRotationCenter(fruitSpr.getWidth() / 2,
				fruitSpr.getHeight() / 2);
		final RotationModifier rota = new RotationModifier(time, 0, 360);
		rota.setAutoUnregisterWhenFinished(true);
		final ParallelEntityModifier parall = new ParallelEntityModifier(moveX,
				rota);
		parall.setAutoUnregisterWhenFinished(true);
		final SequenceEntityModifier sequence = new SequenceEntityModifier(
				delay, parall);
		sequence.setAutoUnregisterWhenFinished(true);
		fruitSpr.registerEntityModifier(sequence);
	}

	/**
	 * Each call advances the cycle: a WAIT object is relaunched at once, and a flying object
	 * outside TARGET mode is tested for a knock. EXPLOISE and other states do nothing here.
	 */
	public void update() {
		switch (state) {
		case WAIT:
			setState(FLY);
			break;
		case FLY:
			if (scene.stateScene != FruitScene.TARGET) {
				// knock this sprite away when it hits the first visible fruit
				for (Fruit fruit : scene.vtFruitResource) {
					// The test applies only while no knock has happened this flight, the other
					// fruit is shown, and this sprite's y is still less than CAMERA_HEIGHT.
					if (!lbMove && fruit.fruitSpr.isVisible()
							&& fruitSpr.getY() < PiPoFruitActivity.CAMERA_HEIGHT) {
						if (checkFruitFruit(this, fruit)) {
							// Stops the launch path so its WAIT listener cannot fire. The knock's
							// own listener returns the object to WAIT instead.
							fruitSpr.clearEntityModifiers();
							// The knock spin continues from the current angle for one more turn,
							// so the sprite does not snap back to 0 degrees.
							final float rotation = fruitSpr.getRotation();
							final float endRotation = fruitSpr.getRotation()
									+ 360;
							final RotationModifier rota = new RotationModifier(
									1.7f, rotation, endRotation);
							rota.setAutoUnregisterWhenFinished(true);
							float toX = fruitSpr.getX();
							// The sideways offset is 100..220 pixels either way (5..11 times 20).
							// Example: x 300 with nextInt(7)=3 and a sign of -1 lands at 300 - 160
							// = 140.
							toX = toX
									+ (PiPoFruitActivity.r.nextBoolean() ? -1
											: 1)
									* (PiPoFruitActivity.r.nextInt(7) + 5) * 20;

							float toY = PiPoFruitActivity.CAMERA_HEIGHT;
							// Falls to y CAMERA_HEIGHT over 1.7 s with an arc height of 200..380
							// (10..19 times 20).
							final JumpModifier jump = new JumpModifier(
									1.7f, fruitSpr.getX(), toX,
									fruitSpr.getY(), toY,
									(PiPoFruitActivity.r.nextInt(10) + 10) * 20,
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											setState(WAIT);
										}
									});
							jump.setAutoUnregisterWhenFinished(true);
							final ParallelEntityModifier parall = new ParallelEntityModifier(
									rota, jump);
							parall.setAutoUnregisterWhenFinished(true);
							fruitSpr.registerEntityModifier(parall);
							// Set before leaving the loop so later calls skip the test until WAIT.
							// The break stops at the first fruit hit.
							lbMove = true;
							break;
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * The hit box center is fruitSpr's position plus rec's offset plus half of rec's size, and it
	 * is compared with spr2's center on each axis. The bound is the two half sizes less 30, so the
	 * shapes must overlap by at least 30 pixels on both axes. Example: rec 60 wide and spr2 80
	 * wide give 30 + 40 - 30 = 40, so centers up to 40 apart on x pass.
	 */
	public boolean checkColisFruit(final Sprite spr1, final Sprite spr2) {
		return ((Math.abs((fruitSpr.getX() + rec.getX() + rec.getWidth() / 2)
				- (spr2.getX() + spr2.getWidth() / 2)) <= (rec.getWidth() / 2
				+ spr2.getWidth() / 2 - 30)) && ((Math
				.abs((fruitSpr.getY() + rec.getY() + rec.getHeight() / 2)
						- (spr2.getY() + spr2.getHeight() / 2)) <= (rec
				.getHeight() / 2 + spr2.getHeight() / 2 - 30))));
	}

	/**
	 * Same test as checkColisFruit with a 20-pixel margin, so it reports a hit with less overlap.
	 */
	public boolean checkColisBom(final Sprite spr1, final Sprite spr2) {
		return ((Math.abs((fruitSpr.getX() + rec.getX() + rec.getWidth() / 2)
				- (spr2.getX() + spr2.getWidth() / 2)) <= (rec.getWidth() / 2
				+ spr2.getWidth() / 2 - 20)) && ((Math
				.abs((fruitSpr.getY() + rec.getY() + rec.getHeight() / 2)
						- (spr2.getY() + spr2.getHeight() / 2)) <= (rec
				.getHeight() / 2 + spr2.getHeight() / 2 - 20))));
	}

	/**
	 * Compares fruit1's hit box center with fruit2's sprite center, bounded by half of each rec's
	 * size with no margin. For example, rec widths 50 and 70 allow centers up to 60 apart on x.
	 * Both objects need rec set.
	 */
	public boolean checkFruitFruit(final FruitBom fruit1,
			final FruitBom fruit2) {
		return ((Math.abs((fruit1.fruitSpr.getX() + fruit1.rec.getX() + fruit1.rec
				.getWidth() / 2)
				- (fruit2.fruitSpr.getX() + fruit2.fruitSpr.getWidth() / 2)) <= (fruit1.rec
				.getWidth()
				/ 2
				+ fruit2.rec.getWidth()
				/ 2
				- 0)) && ((Math.abs((fruit1.fruitSpr.getY() + fruit1.rec
				.getY() + fruit1.rec.getHeight() / 2)
				- (fruit2.fruitSpr.getY() + fruit2.fruitSpr.getHeight() / 2)) <= (fruit1.rec
				.getHeight()
				/ 2
				+ fruit2.rec.getHeight() / 2 - 0))));
	}

	/**
	 * Replaces the running flight with one from the current position toward the edge recorded in
	 * direct. It uses the special path's end y of 240..468 and arc height of 150..340, runs the
	 * full TIME_JUMP again, and has no delay.
	 */
	public void setStateFrenyToICE() {
		fruitSpr.clearEntityModifiers();

		JumpModifier jump;
		if (direct) {
			jump = new JumpModifier(TIME_JUMP, fruitSpr.getX(),
					PiPoFruitActivity.CAMERA_WIDTH, fruitSpr.getY(),
					PiPoFruitActivity.r.nextInt(20) * 12 + 240,
					PiPoFruitActivity.r.nextInt(20) * 10 + 150,
					EaseLinear.getInstance());
		} else {
			jump = new JumpModifier(TIME_JUMP, fruitSpr.getX(),
					-fruitSpr.getWidth(), fruitSpr.getY(),
					PiPoFruitActivity.r.nextInt(20) * 12 + 240,
					PiPoFruitActivity.r.nextInt(20) * 10 + 150,
					EaseLinear.getInstance());
		}
		final RotationModifier rotate = new RotationModifier(TIME_JUMP, 0,
				(PiPoFruitActivity.r.nextBoolean() ? 1 : -1) * 360,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						setState(WAIT);
					}
				});
		final ParallelEntityModifier parall = new ParallelEntityModifier(jump,
				rotate);
		fruitSpr.registerEntityModifier(parall);
	}

	public void setStateToICE() {
		// Clearing first drops the running path and its listener, so only this fall returns the
		// object to WAIT.
		fruitSpr.clearEntityModifiers();
		JumpModifier jump;
		// Drops to y CAMERA_HEIGHT in TIME_JUMP minus 0.2 s (for example, 1.8 s for 2 s) with an
		// arc height of 100..290. A sprite below x 100 drifts right and one above 650 drifts left,
		// by 100..180 pixels; the rest pick a side at random.
		if (fruitSpr.getX() < 100) {
			jump = new JumpModifier(TIME_JUMP - 0.2f, fruitSpr.getX(),
					fruitSpr.getX()
							+ (PiPoFruitActivity.r.nextInt(5) + 5) * 20,
					fruitSpr.getY(), PiPoFruitActivity.CAMERA_HEIGHT,
					PiPoFruitActivity.r.nextInt(20) * 10 + 100,
					EaseLinear.getInstance());
		} else if (fruitSpr.getX() > 650) {
			jump = new JumpModifier(TIME_JUMP - 0.2f, fruitSpr.getX(),
					fruitSpr.getX()
							+ (PiPoFruitActivity.r.nextInt(5) + 5) * -1 * 20,
					fruitSpr.getY(), PiPoFruitActivity.CAMERA_HEIGHT,
					PiPoFruitActivity.r.nextInt(20) * 10 + 100,
					EaseLinear.getInstance());
		} else {
			jump = new JumpModifier(TIME_JUMP - 0.2f, fruitSpr.getX(),
					fruitSpr.getX()
							+ (PiPoFruitActivity.r.nextBoolean() ? 1 : -1)
							* (PiPoFruitActivity.r.nextInt(5) + 5) * 20,
					fruitSpr.getY(), PiPoFruitActivity.CAMERA_HEIGHT,
					PiPoFruitActivity.r.nextInt(20) * 10 + 100,
					EaseLinear.getInstance());
		}
		jump.setAutoUnregisterWhenFinished(true);
		final RotationModifier rotate = new RotationModifier(TIME_JUMP - 0.2f,
				0, (PiPoFruitActivity.r.nextBoolean() ? 1 : -1) * 360,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						setState(WAIT);
					}
				});
		rotate.setAutoUnregisterWhenFinished(true);
		final ParallelEntityModifier parall = new ParallelEntityModifier(jump,
				rotate);
		parall.setAutoUnregisterWhenFinished(true);
		fruitSpr.registerEntityModifier(parall);
	}

	public void setStateToNormal() {
		
	}

}
