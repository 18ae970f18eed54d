package com.jallelix.games.components;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DynamicGameObject;

import java.util.Vector;

/**
 * Steers a DynamicGameObject toward a destination by setting its velocity each update, with
 * optional camera-follow correction and point sequences.
 */
public class MoveSequencerGameComponent extends GameComponent{
	
	private DynamicGameObject mParent;
	
	
	private Vector2 mDestinyPos;
	/**
	 * 		Condición de Control. True si el GameObject está interpolando su posición luego de un MoveTo.
	 */
	private boolean mInterpolateMove;

	/** 		Movimientos predefinidos, follow predeterminado, LOOP, etc	**/
	private boolean mEnableCorrectionX, mEnableCorrectionY;
	private Vector2 mMoveCorrectionBasePoint;
	private int mCurrentMoveSequenceFlags = 0;
	private MoveSequence mCurrentMoveSequence = null;
	
	public MoveSequencerGameComponent(DynamicGameObject parent, float x, float y) {
		mParent = parent;
		mDestinyPos = new Vector2(x, y);
		mInterpolateMove = false;
		mMoveCorrectionBasePoint = new Vector2();
	}
	
	/**
	 *	Mueve al GameObject de forma smooth, a través de una interpolación, desde su posición actual hasta la nueva.
	 */
	public void setDestinyPos(float x, float y) {
		mDestinyPos.set(x, y);
		
		// Starts a move only when the destination differs from the current position.
		mInterpolateMove = !(mDestinyPos.equalsTo(mParent.mRealPosition));
	}
	
	public void reset() {
		super.reset();
		mInterpolateMove = false;
		mEnableCorrectionX = false;
		mEnableCorrectionY = false;
		mCurrentMoveSequenceFlags = 0;
		mCurrentMoveSequence = null;
		mDestinyPos.zero();
		mMoveCorrectionBasePoint.zero();
		// The parent is cleared, so init must run before the next update.
		mParent = null;
	}
	
	public void init(DynamicGameObject parent, float x, float y) {
		mParent = parent;
		mDestinyPos.set(x, y);
		mInterpolateMove = false;
	}
	
	public void update(float deltaTime, BaseObject parent) {
		Rect2 cameraBounds;
		
		cameraBounds = Env.mCameraSystem.getBounds();
		
		// Shifts both the destination and the object by how far the camera moved since the last
		// update, keeping the move in screen terms; the base point is then updated so each shift
		// applies once.
		if(mEnableCorrectionX) {
			float xCorrection = cameraBounds.x - mMoveCorrectionBasePoint.x;
			mDestinyPos.x += xCorrection;
			mParent.mRealPosition.x += xCorrection;
			
			mMoveCorrectionBasePoint.x = cameraBounds.x;
		}
		if(mEnableCorrectionY) {
			float yCorrection = cameraBounds.y - mMoveCorrectionBasePoint.y;
			mDestinyPos.y += yCorrection;
			mParent.mRealPosition.y += yCorrection;
			
			mMoveCorrectionBasePoint.y = cameraBounds.y;
		}
		
		// The sequence only loads a new destination once the previous one is reached.
		if(mCurrentMoveSequence != null) {
			mCurrentMoveSequence.executeSequence(mCurrentMoveSequenceFlags);
		}
		
		/**	
		 * 	Editar para que siga una curva suave hasta la posición final
		 */
		if (mInterpolateMove) {
			// Speed is the larger axis component of the current velocity, so a zero velocity
			// yields no movement.
			moveUpdate(Math.max(Math.abs(mParent.mVelocity.x), Math.abs(mParent.mVelocity.y)));
		}

		// The parent has already moved this frame; its drawing position keeps where the step
		// started.
		float oldX = mParent.mDrawingPosition.x;
		float oldY = mParent.mDrawingPosition.y;
		
		//check si la velocidad hizo que se pasara de la posición final, si es así la bloquea a la posición final
		if (mInterpolateMove && ( ((oldX - mDestinyPos.x) * (mParent.mRealPosition.x - mDestinyPos.x)) < 0
								|| ((oldY - mDestinyPos.y) * (mParent.mRealPosition.y - mDestinyPos.y)) < 0 )) {
			// Snaps to the destination; velocity is kept while a sequence still has points left.
			mParent.mRealPosition.set(mDestinyPos);
			
			if(mCurrentMoveSequence == null || mCurrentMoveSequence.isEnded())
				mParent.setVelocity(0.0f, 0.0f);
		}
	}

	/**
	 * 	Calcula y setea la velocidad necesaria para llegar a su destino predeterminado, relativo a la posición del GameObject 
	 * y la velocidad relativa.
	 * @param velocity : velocidad relativa con la que se moverá. La velocidad absoluta dependerá de la relación de la distancia 
	 * con la posición destino.
	 */
	private void moveUpdate(float velocity) {
		float xVelocity = Math.abs(velocity),
			  yVelocity = xVelocity;
		final float xDelta = Math.abs(mDestinyPos.x - mParent.mRealPosition.x), yDelta = Math.abs(mDestinyPos.y - mParent.mRealPosition.y);
		float quotient;
		
		// Exact arrival ends the move; velocity is kept while a sequence still has points left.
		if (xDelta == 0 && yDelta == 0) {//si estoy en la posición final
			mInterpolateMove = false;
			if(mCurrentMoveSequence == null || mCurrentMoveSequence.isEnded())
				mParent.setVelocity(0.0f, 0.0f);
		}else {
			if (xDelta > 0 && yDelta > 0 && xDelta != yDelta) {//si para moverme en x e y necesito velocidades diferentes
				float deltaMax = Math.max(xDelta, yDelta);
				float deltaMin = Math.min(xDelta, yDelta);
				quotient = deltaMax / deltaMin;
				if (xDelta == deltaMax) {
					yVelocity = xVelocity / quotient;
				}else {
					xVelocity = xVelocity / quotient;
				}
			} else if (xDelta == 0) {
				xVelocity = 0;
			} else if (yDelta == 0) {
				yVelocity = 0;
			}

			// The signs are applied after the ratio, pointing each axis at the destination.
			if (mDestinyPos.x < mParent.mRealPosition.x) {
				xVelocity *= -1;
			}
			if (mDestinyPos.y < mParent.mRealPosition.y) {
				yVelocity *= -1;
			}
			mParent.mVelocity.set(xVelocity, yVelocity);
		}
	}
	
	/**
	 *	Devuelve true si GameObject alcanzó la posición destino.
	 */
	public boolean moveEnded() {
		return moveEnded(true);
	}
	
	/**
	 * Exact float equality; passing false ignores the sequence state, which executeSequence needs
	 * to decide when to advance.
	 */
	public boolean moveEnded(boolean checkMoveSequence) {
		return (mParent.mRealPosition.x == mDestinyPos.x) && (mParent.mRealPosition.y == mDestinyPos.y) &&
			(!checkMoveSequence || (mCurrentMoveSequence == null || mCurrentMoveSequence.isEnded()));
	}
	
	/**
	 *	Setea la secuencia de movimientos a realizar por el GameObject.
	 * Cada punto se considerara como un MoveTo relativo a la posición actual del GameObject (considera esa posición
	 * como el (0,0)).
	 * @param ms secuencia de puntos.
	 */
	public void setMoveSequence(MoveSequence ms) {
		mCurrentMoveSequence = ms;
		ms.setGameComponent(this);
	}

	
	/**
	 *	Activa o Desactiva la corrección de posición de MoveTo por posición de cámara. 
	 * Si está activada, la posición destino se moverá con la cámara cuando se esté haciendo un MoveTo al mismo tiempo que se hace un
	 * MoveScroll.
	 * @param xCorrection corrección en el eje x.
	 * @param yCorrection corrección en el eje y.
	 */
	public void setCameraMoveCorrectionEnabled(boolean xCorrection, boolean yCorrection) {
		mEnableCorrectionX = xCorrection;
		mEnableCorrectionY = yCorrection;
		
		Rect2 cameraBounds = Env.mCameraSystem.getBounds();
		if(mEnableCorrectionX) {
			mMoveCorrectionBasePoint.x = cameraBounds.x;
		}
		if(mEnableCorrectionY) {
			mMoveCorrectionBasePoint.y = cameraBounds.y;
		}
	}
	
	public static class MoveSequence{
		
		
		/**
		 * Loop count: -1 repeats forever; 1 or 0 plays the list once; n plays it n times.
		 */
		public static final int MOVE_SQUENCE_INFINITE_LOOP = -1; 
		/**
		 * Mirrors points, negating relative axes and reflecting absolute ones across the level
		 * size.
		 */
		public static final int MOVE_SQUENCE_FLAG_REVERSE = 1; 
		/**
		 * Swaps x and y after any reversal, along with the single-axis relative types.
		 */
		public static final int MOVE_SQUENCE_FLAG_ROTATE = 1<<1;
		
		private Vector<MovePoint> mMovePointsList; 
		private int mCurrentSequenceIndex, mLoopCount;
		private MoveSequencerGameComponent component;
		
		
		public MoveSequence() {
			mMovePointsList = new Vector<MovePoint>();
			mCurrentSequenceIndex = 0;
		}
		
		public MoveSequence(Vector<MovePoint> movePointsList, int loop) {
			mMovePointsList = movePointsList;
			mCurrentSequenceIndex = 0;
			mLoopCount = loop;
		}

		public MoveSequence(MovePoint[] movePointsList, int loop) {
			mMovePointsList = new Vector<MovePoint>();
			for(int i = 0; i < movePointsList.length; i++) {
				mMovePointsList.addElement(movePointsList[i]);
			}
			mCurrentSequenceIndex = 0;
			mLoopCount = loop;
		}
		
		/**
		 * Shares the point list with the source but restarts at the first point.
		 */
		public MoveSequence(MoveSequence mSequence) {
			initFrom(mSequence);
		}
		
		public void initFrom(MoveSequence mSequence) {
			mMovePointsList = mSequence.mMovePointsList;
			mCurrentSequenceIndex = 0;
			mLoopCount = mSequence.mLoopCount;
		}
		
		private void setGameComponent(MoveSequencerGameComponent component) {
			this.component = component;
		}
		
		/**
		 *	Envía el siguiente movimiento a su componente padre para su ejecución desde el método update() del mismo. 
		 * @param transformFlags combinación de MOVE_SQUENCE_FLAG_REVERSE y MOVE_SQUENCE_FLAG_ROTATE.
		 */
		private void executeSequence(int transformFlags) {
			// Only acts when the previous destination is reached and points remain; an empty list
			// does nothing.
			if(component.moveEnded(false) && mMovePointsList.size() > 0 && mCurrentSequenceIndex < mMovePointsList.size()) {
				MovePoint moveP = mMovePointsList.elementAt(mCurrentSequenceIndex);
				float x = moveP.mX, y = moveP.mY;
				int moveType = moveP.mType;
				
				if((transformFlags & MOVE_SQUENCE_FLAG_REVERSE) != 0) {
					if(moveType == MovePoint.MOVE_POINT_RELATIVE || moveType == MovePoint.MOVE_POINT_RELATIVE_Y) {
						y = -y;
					} else {
						y = Env.mLevelSystem.getLevelHeight() - y;
					}
					if(moveType == MovePoint.MOVE_POINT_RELATIVE || moveType == MovePoint.MOVE_POINT_RELATIVE_X) {
						x = -x;
					} else {
						x = Env.mLevelSystem.getLevelWidth() - x;
					}
				}
				if((transformFlags & MOVE_SQUENCE_FLAG_ROTATE) != 0) {
					float oldX = x;
					x = y;
					y = oldX;
					if(moveType == MovePoint.MOVE_POINT_RELATIVE_X) {
						moveType = MovePoint.MOVE_POINT_RELATIVE_Y;
					}else if (moveType == MovePoint.MOVE_POINT_RELATIVE_Y) {
						moveType = MovePoint.MOVE_POINT_RELATIVE_X;
					}
				}
				// Relative axes add to the previous destination rather than the current position.
				if(moveType == MovePoint.MOVE_POINT_RELATIVE) {
					component.mDestinyPos.x += x;
					component.mDestinyPos.y += y;
				}else if (moveType == MovePoint.MOVE_POINT_RELATIVE_X) {
					component.mDestinyPos.x += x;
					component.mDestinyPos.y = y;
				}else if (moveType == MovePoint.MOVE_POINT_RELATIVE_Y) {
					component.mDestinyPos.x = x;
					component.mDestinyPos.y += y;
				}else{
					component.mDestinyPos.x = x;
					component.mDestinyPos.y = y;
				}

				component.mInterpolateMove = true;
				mCurrentSequenceIndex++;
				
				// At the end of the list, one loop is used up; the index resets only while loops
				// remain or for infinite loops, otherwise isEnded becomes true.
				if(mCurrentSequenceIndex >= mMovePointsList.size()) {
					if(mLoopCount > 0) {
						mLoopCount--;
					}
					if(mLoopCount > 0 || mLoopCount == MOVE_SQUENCE_INFINITE_LOOP) {
						mCurrentSequenceIndex = 0;
					}
				}
			}
		}
		
		private boolean isEnded() {
			return mCurrentSequenceIndex >= mMovePointsList.size();
		}
	}

	public static class MovePoint{

		
		/**
		 * Point types: absolute, relative on both axes, or relative on one axis only.
		 */
		public static final int MOVE_POINT_ABSOLUTE = 0;
		public static final int MOVE_POINT_RELATIVE = 1;
		public static final int MOVE_POINT_RELATIVE_X = MOVE_POINT_RELATIVE + 1;
		public static final int MOVE_POINT_RELATIVE_Y = MOVE_POINT_RELATIVE_X + 1;
		
		public final float mX, mY;
		/**
		 * 		Condición que especifíca si las posiciones de origen relativas a este punto serán relativas a la
		 * posición actual del GO, o a sú presicón en el punto anterior.
		 */
		public final int mType;
		
		public MovePoint(float x, float y, int pointType) {
			mX = x; mY = y;
			mType = pointType;
		}
	}
}
