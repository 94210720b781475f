/*
 * Animates one sprite of a screen effect. The constructor adds a hidden ImageView to otherHost.
 * update is then called each tick with the display size and an elapsed time. While inactive, the
 * particle spawns at random, taking a start position and velocity from a mode chosen by the
 * config. While active, it moves, gains speed from the config offset, and may drift, sway, spin,
 * flip, grow, bounce, leave the screen or cycle frames. Finally its integer pixel position is
 * written into the view's margins.
 */
package com.teltafen.solsuite;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ads.SoundManager;


public final class Particle {
	public final ParticleConfig config;

	public final int index;
	public final ImageView view;
	public final GameHost host;

	public boolean active;
	public final Point position, velocity;
	public float rotation, scale;
	public boolean bounced;

	public Drawable[] frames;
	public int soundId, frameIndex;

	public Particle(GameHost h, GameHost otherHost, ParticleConfig c, int i, Drawable drawable) {
		host = h;
		active = false;
		position = new Point();
		velocity = new Point();
		rotation = 0;
		scale = 1.0f;
		bounced = false;
		frames = null;
		soundId = 0;
		frameIndex = 0;
		config = c;
		index = i;

		view = new ImageView(host.activity);
		view.setVisibility(View.GONE);
		view.setImageDrawable(drawable);
		otherHost.addView(view);
	}

	/**
	 * Returns 0 for a non-positive bound because Random.nextInt rejects one. Callers pass
	 * differences such as dispWidth - size.x, which can be zero or negative.
	 */
	public final int randomBelow(final int n) {
		if (n <= 0) {
			return 0;
		}
		return host.random.nextInt(n);
	}

	public void update(int dispWidth, int dispHeight, int elapsed) {
		//update state:
		final int index = this.index;
		final int speedMultiplier = 50;
		final ImageView view = this.view;
		final Point position = this.position, velocity = this.velocity;
		final ParticleConfig p = config;

		final int initSpriteCount = p.rowCount, velSprites = p.columnCount, spacing = p.spacing, randomness = p.swayAmount, dropScale = p.fallSpeed, rotMode = p.minScale, rotDegrees = p.maxScale;
		final int spinSpeed = p.spinSpeed;

		if (!active) {
			//randomly decide whether to spawn this particle now
			final int bulkPerFrames = initSpriteCount * 1000 / speedMultiplier;
			if (randomBelow(bulkPerFrames) == 0) {
				switch (EnumCodes.index(velSprites)) {
					case 1:
						//random position, not moving
						velocity.x = 0;
						velocity.y = 0;
						position.x = randomBelow(dispWidth - p.size.x) + p.size.x / 2;
						position.y = randomBelow(dispHeight - p.size.y) + p.size.y / 2;
						break;
					case 2:
						//enter from the left or right edge
						velocity.x = spacing;
						if (!p.flipOnFall) {
							velocity.x = Math.round(spacing * Math.min((float) dispWidth / dispHeight, 1.0f));
						}

						velocity.x += randomBelow(velocity.x);
						// Odd-indexed particles travel leftwards, so they start past the right
						// edge.
						if ((index % 2) == 1) {
							velocity.x = -velocity.x;
						}

						if (spinSpeed != 1) {
							velocity.y = randomBelow(spacing * 2);
						} else {
							// When spinSpeed is 1, the particle starts moving upward with up to
							// twice the vertical offset, and it may start anywhere down the full
							// height.
							velocity.y = -randomBelow(p.offset.y * 2);
						}

						position.x = (velocity.x < 0 ? dispWidth : -p.size.x);
						position.y = randomBelow((dispHeight - p.size.y) / (spinSpeed == 1 ? 1 : 2));
						break;

					case 0:
						//enter from the top or bottom edge
						velocity.x = randomBelow(spacing * 2) - spacing;
						// Vertical speed lies in [spacing/2, spacing). For example, spacing 40
						// gives 20..39.
						velocity.y = randomBelow(spacing / 2) + spacing / 2;
						// With no vertical offset, half the particles rise from the bottom edge
						// instead of falling from the top.
						if ((p.offset.y == 0) && randomBelow(2) == 1) {
							velocity.y = -velocity.y;
						}

						int range = dispWidth;
						// spinSpeed 2 narrows the horizontal spread to the middle half of the
						// width.
						if (spinSpeed == 2) {
							range = range / 2;
						}
						int travelOffset = randomBelow(range) - range / 2;
						position.x = dispWidth / 2 + travelOffset - p.size.x / 2;
						position.y = (velocity.y > 0 ? -p.size.y : dispHeight);
						break;

					default:
						//centred, not moving
						velocity.x = 0;
						velocity.y = 0;
						position.x = (dispWidth - p.size.x) / 2;
						position.y = (dispHeight - p.size.y) / 2;
						break;
				}

				scale = (p.fadeOut ? 0.1f : 1.0f);

				// The initial angle is ±60 degrees when minScale is 3, and ±180 otherwise. A
				// minScale of 1 keeps the view unrotated.
				final int originalRotation = rotMode == 3 ? 60 : 180;
				if (rotMode != 1) {
					view.setRotation(randomBelow(originalRotation * 2) - originalRotation);
				}

				if (rotMode != 1 || rotDegrees != 1) {
					if (rotMode != 1) {
						rotation = randomBelow(originalRotation * 2) - originalRotation;
					}

					boolean flip = false;
					// The view is mirrored when maxScale is 2 and the particle moves left, or when
					// maxScale is 3 and the index is odd. The angle is negated under the mirror so
					// the visible tilt matches.
					if ((rotDegrees == 2 && velocity.x < 0) || (rotDegrees == 3 && ((index % 2) == 1))) {
						flip = true;
					}
					view.setRotationY(flip ? 180.0f : 0.0f);
					view.setRotation(flip ? -rotation : rotation);
				}

				view.setVisibility(View.VISIBLE);
				bounced = false;
				active = true;

				if (p.fadeOut) {
					SoundManager.playSound(R.raw.explode_sound);
				}
			}
		}

		if (active) {
			// Each tick applies 5% of the velocity, and adds 5% of the offset as acceleration.
			// Because of rounding, any value under 10 contributes 0 pixels.
			position.x += Math.round(0.05f * velocity.x);
			position.y += Math.round(0.05f * velocity.y);
			velocity.x += Math.round(0.05f * p.offset.x);
			velocity.y += Math.round(0.05f * p.offset.y);

			final int o;
			int t = Math.abs(velocity.x);
			o = Math.max(Math.abs(velocity.x), (Math.abs(velocity.x) + Math.abs(velocity.y)) * 2 / 3);
			t = Math.max(Math.abs(velocity.y), o);

			// With flipOnFall, speed is held roughly between spacing and twice spacing: 10%
			// damping above the range, a 25% boost below it.
			if (p.flipOnFall) {
				if (t > spacing * 2) {
					velocity.x = velocity.x * 9 / 10;
					velocity.y = velocity.y * 9 / 10;
				}
				if (t < spacing) {
					velocity.x = velocity.x * 5 / 4;
					velocity.y = velocity.y * 5 / 4;
				}
			}

			if (dropScale > 0) {
				// The horizontal drift pushes right once elapsed reaches 500, and left before
				// that.
				velocity.x += Math.round(0.05f * dropScale) * (elapsed >= 500 ? 1 : -1);
			}
			if (randomness > 0) {
				// On about 10% of calls, each velocity component changes by a random amount from
				// -randomness/2 to randomness/2.
				if (host.random.nextFloat() < 0.1f) {
					velocity.x += (randomBelow(randomness * 2 + 1) - randomness) / 2;
					velocity.y += (randomBelow(randomness * 2 + 1) - randomness) / 2;
				}
			}

			final boolean spinning = (rotMode == 4 || rotMode == 5) && spacing > 0;
			if (spinning || rotDegrees != 1) {
				if (spinning) {
					int rotSpeed = rotMode == 5 ? 180 : 36;
					//spin with the horizontal speed, keeping the angle within -180..180
					rotation = ((float) velocity.x / spacing * rotSpeed * 0.05f + rotation + 900.0f) % 360.0f - 180.0f;
				}

				boolean flip = false;
				if ((rotDegrees == 2 && velocity.x < 0) || (rotDegrees == 3 && ((index % 2) == 1))) {
					flip = true;
				}
				view.setRotationY(flip ? 180.0f : 0.0f);
				view.setRotation(flip ? -rotation : rotation);
			}
		}

		if (active && p.fadeOut) {
			// Scale moves 10% of the remaining distance toward 3 each tick. The particle is hidden
			// once the scale passes 2.94.
			scale += (3.0f - scale) * 2.0f * 0.05f;
			if (scale >= 2.94f) {
				view.setVisibility(View.GONE);
				active = false;
			}
		}

		//bounce at edges:
		if (active && spinSpeed != 1 && !bounced) {
			// When spinSpeed is 2, the left, right and top edges reflect the particle.
			if (position.x < 0 && spinSpeed == 2) {
				velocity.x = Math.abs(velocity.x);
			}
			if (position.x >= dispWidth - p.size.x && spinSpeed == 2) {
				velocity.x = -Math.abs(velocity.x);
			}
			if (position.y < 0 && spinSpeed == 2) {
				velocity.y = Math.abs(velocity.y);
			}

			// With no vertical offset the bottom edge always reflects. With a downward offset, the
			// particle rebounds at 80% speed only while faster than 1.5 * spacing. Otherwise
			// bounced is set and all edge handling stops for this particle.
			if (position.y >= dispHeight - p.size.y && p.offset.y == 0) {
				velocity.y = -Math.abs(velocity.y);
			}
			if (position.y >= dispHeight - p.size.y && p.offset.y > 0) {
				if (velocity.y > p.spacing * 3 / 2) {
					velocity.y = -velocity.y * 4 / 5;
				}
				if (velocity.y >= 0) {
					bounced = true;
				}
			}
		}

		//offscreen?
		if (active &&
				(((position.x < -p.size.x && velocity.x <= 0) || (position.x >= dispWidth && velocity.x >= 0)) ||
						((position.y < -p.size.y && velocity.y <= 0) || (position.y >= dispHeight && velocity.y >= 0)))) {
			// The particle is retired only when it is past an edge and still moving away from it.
			view.setVisibility(View.GONE);
			active = false;
		}

		if (active && frames != null) {
			final int fc = frames.length;
			// The frame comes from elapsed modulo 250. Example: 4 frames at elapsed 1380 gives 130
			// * 4 / 250 = 2. soundId plays when the last frame is reached.
			int newFrame = ((elapsed % 250) * fc) / 250;
			if (newFrame != frameIndex) {
				frameIndex = newFrame;
				view.setImageDrawable(frames[frameIndex]);

				if (frameIndex == frames.length - 1 && soundId != 0) {
					SoundManager.playSound(soundId);
				}
			}
		}

		if (!active) {
			return;
		}

		//update view's coordinates to X/Y values
		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// The position reaches the screen through the view's margins, which assumes otherHost
		// gives its children MarginLayoutParams.
		layoutParams.leftMargin = position.x;
		layoutParams.topMargin = position.y;
		view.setLayoutParams(layoutParams);

	}
}
