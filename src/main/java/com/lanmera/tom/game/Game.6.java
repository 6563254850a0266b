package com.lanmera.tom.game;
import com.lanmera.data.DoAI;
import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.data.Skill;
import com.lanmera.engine.MapEngine;
import com.lanmera.engine.Player;
import com.lanmera.ui.special.StarrySky;
import com.lanmera.ui.special.TitleHp;
import com.lanmera.ui.text.Dialogue;
import com.lanmera.util.KeyCode;
import com.lanmera.util.Pub;
import java.util.Vector;

public class Game extends Frame
{
    // 地图
    public static MapEngine map = null;    
    // 主角
    public static Figure me = null;
   
    public static Vector autoDo = new Vector();
    
    public Vector talks = new Vector();
    
    public short checkAIHz = 0;
    public short maxAICheck = 20;
    
    public TitleHp thp = new TitleHp();
    
    public void initSmallMap(int index){}
    public void initNewEquipment(int id,int x,int y){}
    
    /**
     * 人物去地图的某点,唯一需要的参数是在地图上的点的绝对坐标
     * @param x 点的X像素点坐标（在地图上面）
     * @param y 点的Y像素点坐标（在地图上面）
     */
    public boolean goHere(Figure fig,int x,int y)
    {  
        // 状态非法就不用再走了
        if(fig.player.getAnimation()>=10 && fig.player.getAnimation()<=12)
        {
            return false;
        }               
        // 如果是中断式寻路
        if(Pub.getByteData(fig.data_byte,Figure.byte_getRoadMode)==0)
        {        
            // Keys 15 and 12 mean a horizontal step, so the distance is measured along x; the
            // vertical keys 13 and 17 measure along y.
            int key = getAutoRunKey(fig.getAx(),fig.getCrossY(),x,y);
            int len = 0;
            if(key!=15 && key!=12)
            {
                len = Pub.getAbs(fig.getCrossY()-y);
            }
            else
            {
                len = Pub.getAbs(fig.getAx()-x);
            }
            // One call never asks for more than one walk step, so keyPressedCouldMove tests only
            // the next stretch.
            if(len>fig.getFigureWalkLength())
            {
                len = fig.getFigureWalkLength();
            }
            // Both axes must be within one walk step before snapping. The anchor centres the
            // figure on x and puts y 9 pixels above its bottom edge, e.g. height 48 and y 200 give
            // ay 161.
            if(Pub.getAbs(fig.getAx()-x)<fig.getFigureWalkLength()
             && Pub.getAbs(fig.getCrossY() - y)<fig.getFigureWalkLength())
            {
                // In run status 2 (returning) the snap skips the collision test, so a returning
                // figure always lands on its point.
                if(Pub.getByteData(fig.data_byte,Figure.byte_runStatus)==2)
                {
                    fig.setAx(x- fig.getWidth()/2);
                    fig.setAy(y + 9 - fig.getHeight()); 
                }
                else if(map.couldMove(fig,x- fig.getWidth()/2,y + 9 - fig.getHeight(),16,16)==0)
                {
                    fig.setAx(x- fig.getWidth()/2);
                    fig.setAy(y + 9 - fig.getHeight());   
                }            
                // 设置停止
                fig.setStand((byte)0);
                // 重设置全局参数
                fig.resetPointPostion();
                // Arrival is the only true result of the direct mode; every other step there
                // returns false.
                return true;
            }
            else if(key == KeyCode.Key_NoDistinguish)
            {
                
            }
            else if(fig.keyPressedCouldMove(key,len))        
            {
                // 可以移动
                try
                {
                    fig.keyPressed(key);
                }
                catch (Exception e)
                {
                    System.out.println("\u8bbe\u7f6e\u52a8\u4f5c\u5f02\u5e38\uff1aid= " + fig.getId() + ",type = " + (int)fig.getType()); 
                }
            }
            else
            {
                // 中断式寻路   
                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)1);
                // 设置目标
                Pub.setShortData(fig.data_short,Figure.short_pointSpriteX,(short)(x));
                Pub.setShortData(fig.data_short,Figure.short_pointSpriteY,(short)y);
                // 开始寻路
                fig.initGotoPath(map,x,y);
                // An empty or missing path stops the figure at once, so mode 1 never begins with
                // nothing to follow.
                if(fig.move==null || fig.move.size()==0)
                {
                    // 设置停止
                    fig.setStand((byte)0);
                    // 重设置全局参数
                    fig.resetPointPostion();
                }
                
            }            
        }
        //  继续寻路
        else if(Pub.getByteData(fig.data_byte,Figure.byte_getRoadMode)==1)
        {
            // Only every 20th tick copies a moved target into the stored point; the existing path
            // is kept, not recomputed.
            if(Windows.times%20==0)
            {
                // 修正目标点
                int ox = Pub.getShortData(fig.data_short,Figure.short_pointSpriteX);
                int oy = Pub.getShortData(fig.data_short,Figure.short_pointSpriteY);
                if(ox!=x || oy!=y)
                {
                    Pub.setShortData(fig.data_short,Figure.short_pointSpriteX,(short)(x));
                    Pub.setShortData(fig.data_short,Figure.short_pointSpriteY,(short)y);
                }
            }     
            int sx = fig.getCrossX();
            int sy = fig.getCrossY();  
            // Pixel position becomes a tile cell; path entries are byte pairs {column, row} in the
            // same units.
            sx/=MapEngine.circle_w;
            sy/=MapEngine.circle_h;
            
            if(fig.move==null || fig.move.size()==0)
            {
                // 设置停止
                fig.setStand((byte)0);
                // 重设置全局参数
                fig.resetPointPostion();
                return true;
            }
            if(fig.move!=null && fig.move.size()>0)
            {   
                // The path is used from its end: the last element is the next waypoint, and
                // reached ones are removed from the back.
                byte[] temp = (byte[])fig.move.elementAt(fig.move.size()-1);
                // Standing on the current waypoint: if it is the final one the walk ends,
                // otherwise it is dropped and the next one becomes the goal.
                if(sx==temp[0] && sy==temp[1])
                {   
                    if(fig.move.size()==1)
                    {
                        // 设置停止
                        fig.setStand((byte)0);
                        // 重设置全局参数
                        fig.resetPointPostion();
                         
                        return true;
                    }
                    else
                    {
                        fig.move.removeElementAt(fig.move.size()-1);
                        temp = (byte[])fig.move.elementAt(fig.move.size()-1);
                    }
                }
                // Only straight moves along a row or column are made; a waypoint on neither line
                // is dropped and the figure stops.
                if(sx==temp[0] || sy==temp[1])
                {
                    if(sx==temp[0])
                    {
                        // 上下
                        if(temp[1] < sy)
                        {
                            // 向上
                            if(fig.keyPressedCouldMove(13))
                            {
                                fig.keyPressed(13);
                            }
                            else
                            {
                                // 无法移动就重设路径
                                fig.move.removeElementAt(fig.move.size()-1);
                                // A blocked step drops the waypoint and returns to direct mode, so
                                // the next call tries a straight step or builds a new path.
                                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)0);
                            }
                        }
                        else
                        {
                            // 向下
                            if(fig.keyPressedCouldMove(17))
                            {
                                fig.keyPressed(17);
                            }
                            else
                            {
                                // 无法移动就重设路径
                                fig.move.removeElementAt(fig.move.size()-1);
                                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)0);
                            }
                        }
                    }
                    else if(sy==temp[1])
                    {
                        // 左右
                        if(temp[0] < sx)
                        {
                            // 向左
                            if(fig.keyPressedCouldMove(12))
                            {
                                fig.keyPressed(12);
                            }
                            else
                            {
                                fig.move.removeElementAt(fig.move.size()-1);
                                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)0);
                            }
                        }
                        else
                        {
                            // 向右
                            if(fig.keyPressedCouldMove(15))
                            {
                                fig.keyPressed(15);
                            }
                            else
                            {
                                fig.move.removeElementAt(fig.move.size()-1);
                                Pub.setByteData(fig.data_byte,Figure.byte_getRoadMode,(byte)0);
                            }
                        }
                    }
                }
                else
                {
                    // 路径点不在同一行或列上,放弃该点并停止
                    fig.move.removeElementAt(fig.move.size()-1);
                    fig.setStand((byte)0);
                    fig.resetPointPostion();
                    
                    return true;
                }
                // Position is read again after the key press so a waypoint reached during this
                // call is removed now, not one call later.
                sx = fig.getCrossX();
                sy = fig.getCrossY();  
                sx/=MapEngine.circle_w;
                sy/=MapEngine.circle_h;  
                if(sx==temp[0] && sy==temp[1])
                {
                    fig.move.removeElementAt(fig.move.size()-1);
                    // 判断是否是最后一项
                    if(fig.move.size()==0)
                    {
                        // 设置停止
                        fig.setStand((byte)0);
                        // 重设置全局参数
                        fig.resetPointPostion();
                        return true;
                    }
                }
                if(fig.move.size()==0)
                {
                    // 设置停止
                    fig.setStand((byte)0);
                    // 重设置全局参数
                    fig.resetPointPostion();
                }
            }
        }
        
        // False means still moving or unable to move this call; callers use true as the arrival
        // signal.
        return false;
    }
    
    /**
     * 根据坐标得到在人物行走控制
     * @param startx
     * @param starty
     * @param overx
     * @param overy
     * @return
     */
    public int getAutoRunKey(int startx,int starty,int overx,int overy)
    {
        byte key = KeyCode.Key_NoDistinguish;
        // The larger axis wins. A tie, including no distance at all, goes to the vertical keys,
        // and zero or positive difference counts as right or down, e.g. dx 0 and dy 0 gives 17.
        if(Pub.getAbs(overx-startx)>Pub.getAbs(overy-starty))
        {
            if(overx >= startx)
            {
                key = 15;
            }
            else
            {
                key = 12;
            }
        }
        else
        {
            if(overy >= starty)
            {
                key = 17;
            }
            else
            {
                key = 13;
            }
        }
        return key;
    }
    
    /**
     * 是否能发动攻击
     * @param fig
     * @return
     */
    public boolean isIcanAttack(Figure fig)
    {
        // The attack probability is a percentage threshold: with a value of 30 only rolls below 30
        // attack. The roll is taken even when the animation check then refuses.
        int probability = Pub.getRandomNum(100,false);
        // Any animation of 2 or above counts as busy and never attacks.
        if(fig.player.getAnimation()>=2)
        {
            return false;
        }
        return probability < Pub.getByteData(fig.data_byte,Figure.byte_attackProbability);
    }
    
    public boolean isChantNull(Figure fig)
    {
        return false;
    }
    
    /**
     * 事件开始
     * @param eventId
     */
    public void initEvent(int eventId)
    {
       // Both bounds are exclusive: 10001 to 19999 open dialogue number eventId-10001 (10001 gives
       // 0), 20001 to 29999 are tasks, and all other ids, 10000 and 20000 included, read row
       // eventId-1 of table 33.
       if(eventId>10000 && eventId<20000)
       {
            // 直接运行
            Dialogue dig = new Dialogue(eventId-10001);
            talks.addElement(dig);
            me.setStand((byte)1);            
       }
       else if(eventId>20000 && eventId<30000)
       {
           // 任务相关
           doEvent((short)eventId,-1);
           
       }
       else
       {
           short[] temp = Manage.getIndexData(eventId-1,33);
           if(temp!=null)
           {
               short[] tp = new short[temp.length];
               // The copy keeps the table row unchanged and only marks its first slot as 2.
               tp[0] = 2;
               System.arraycopy(temp,1,tp,1,tp.length-1);
               // Inserting at index 0 makes this entry run before anything already queued in
               // autoDo.
               autoDo.insertElementAt(tp,0);      
           }
       }        
    }
    
    /**
     * 以某人物为中心计算屏幕左上角在地图上的坐标
     * @param figureId
     * @return 人物不存在时返回null
     */
    public short[] getScreenStartPos(int figureId)
    {
        short[] end = null;
        Figure fig = getThisMapFigure(figureId);
        if(fig!=null)
        {
            end = new short[2];
            int x = fig.getAx();
            int y = fig.getAy();
            // The figure centre plus half a screen is clamped to the map edge first, then a full
            // screen is subtracted, giving a left edge that never shows past the right or bottom
            // side. Example: screen 240, map 1000, centre 900 gives 1020, clamped to 1000, so 760.
            end[0] = (short)(fig.getWidth()/2 + x + Windows.width/2);
            end[1] = (short)(fig.getHeight()/2 + y + Windows.height/2);
            if(end[0] > map.width)
            {
                end[0] = (short)map.width;
            }
            if(end[1] > map.height)
            {
                end[1] = (short)map.height;
            }
            end[0] -= Windows.width;
            end[1] -= Windows.height;
            // Clamping to 0 comes last, so on a map smaller than the screen the view starts at 0.
            if(end[0] < 0)
            {
                end[0] = 0;
            }
            if(end[1] < 0)
            {
                end[1] = 0;
            }
        }
        return end;
    }
    
    /**
     * 动画播放结束
     * @param p
     */
    @Override
    public void endOfAnimation(Player p)
    {
        super.endOfAnimation(p);
        // Sprite 111 is the starry sky effect; its data is removed once the component is told the
        // animation ended.
        if(Pub.getShortData(p.data_short,1)==111)
        {
            // 星际幻想
            StarrySky sk = (StarrySky)ui.getLostCom();
            sk.playerEnd = true;
            // 删除
            Manage.delSpriteData(111);
        }   
    }
    
    @Override
    public void endOfCurAction(Player gamer)
    {
        
    }
    
    // 完成任务
    private void doFinish(short taskId)
    {
        short[] tmp = Manage.getIndexData(taskId-1,28);
        
        // A first value other than -1 marks a series task, recorded in myEvents[1] before the task
        // leaves the active list.
        if(tmp[0]!= -1)
        {
            // 系列任务 
            Manage.myEvents[1] = Pub.addShortger(Manage.myEvents[1],taskId);
        } 
        // Only the first matching id is removed from the active list.
        for(int i=0;i<Manage.myEvents[0].length;i++)
        {
            if(taskId == Manage.myEvents[0][i])
            {
                // 去除
                Manage.myEvents[0] = Pub.delShortger(Manage.myEvents[0],(short)i);
                break;
            }
        } 
    }
    
    /**
     * 怪物AI控制主算法
     *
     */
    public void monsterControl(Figure mon)
    {
        // Figures in auto key mode, or without a player, get no AI here.
        if(mon.player == null || Pub.getBooleanData(mon.data_byte,Figure.byte_autoKeyMode))
        {
            // 没有动作则不执行
            return;
        }
        if(Pub.getByteData(mon.data_byte,Figure.byte_type)==11
         || Pub.getByteData(mon.data_byte,Figure.byte_type)==13)
        {
            return;
        }
        
        // 有AI
        if(mon.ai!=null && mon.ai.size()>0)
        {
            scanMonsterAI(mon);
        }
        else
        {
            // 怪物环境检测
            if(Pub.getBooleanData(mon.data_byte,Figure.byte_isDizziness) // 晕状态不执行
            || Pub.getByteData(mon.data_byte,Figure.byte_isDead)!=0 // 死状态不执行
            || Pub.getByteData(mon.data_byte,Figure.byte_occupation)==10
            || (mon.player.getAnimation()>=10 && mon.player.getAnimation()<=12)
            || mon.player.getAnimation()==6 || mon.player.getAnimation()==7
            || mon.player.getAnimation()>=2 && mon.player.getAnimation()<=5)
            {
                return ;
            }
            // 检测AI
            checkAIHz--;
            // checkAIHz is one counter for the whole game, so it counts down once per monster
            // handled, and scanAi runs for whichever monster reaches zero; with 20 it is about one
            // scan per 20 calls in total.
            if(checkAIHz<=0)
            {
                DoAI.scanAi(mon,(byte)1,0);
                checkAIHz = this.maxAICheck;
            }
            
            if(mon.locker == null)
            {   
                if(Pub.getByteData(mon.data_byte,Figure.byte_type)==2 && Pub.getIntData(mon.data_int,Figure.int_id)==11)
                    return;
                // Run status 0 is standing, 2 is returning home or to the master.
                if(Pub.getByteData(mon.data_byte,Figure.byte_runStatus)==0)
                {
                    // 站着状态
                    // 检测出附近的人物
                    for(int i=0;i<map.player.size();i++)
                    {
                         Figure sm = (Figure)map.player.elementAt(i);
                        // 只攻击不同阵营的人物
                        if(!sm.isSpecial(true))
                        {
                            // The hero's own followers are never picked as targets.
                            if(sm.master != null && sm.master == me)
                            {
                                // 主角的随从
                                continue;
                            }
                            if(Pub.getByteData(mon.data_byte,Figure.byte_group)!=Pub.getByteData(sm.data_byte,Figure.byte_group))
                            {
                                if(mon.isInHatredArea(sm))
                                {
                                    // The first hostile figure in the hatred area is taken and the
                                    // rest of the list is skipped this call.
                                    mon.doHatred(sm,20,1);
                                    return;
                                }
                            }                          
                        }                       
                    }
                    
                    if(mon.master!=null)
                    {
                        // A stored point is used only when both coordinates are non-zero, so a
                        // point on row or column 0 falls back to following the master.
                        if(Pub.getShortData(mon.data_short,Figure.short_pointSpriteX)!=0
                         && Pub.getShortData(mon.data_short,Figure.short_pointSpriteY)!=0)
                        {
                            goHere(mon,Pub.getShortData(mon.data_short,Figure.short_pointSpriteX),Pub.getShortData(mon.data_short,Figure.short_pointSpriteY));
                        }
                        else if(goHere(mon,mon.master,(short)40))
                        {
                            if(mon.player.isEndFrame())
                            {
                                // 设置停止
                                mon.setStand((byte)0);
                            }                            
                        }                        
                    }
                    else
                    {
                    
                        if(Pub.getByteData(mon.data_byte,Figure.byte_walkMode)==1)
                        {
                            // 原地转向
                            if(mon.player.getDir()==1)
                            {
                                mon.keyPressed(12);
                                if(!mon.keyPressedCouldMove(12))
                                {
                                    mon.keyPressed(15);
                                }
                            }
                            else if(mon.player.getDir()==0)
                            {
                                mon.keyPressed(15);
                                if(!mon.keyPressedCouldMove(15))
                                {
                                    mon.keyPressed(12);
                                }
                            }
                        }
                        else if(Pub.getByteData(mon.data_byte,Figure.byte_walkMode)==3)
                        {
                            // 行走
                            monsterWalk(mon);
                        }
                    }                  
                }
                else if(Pub.getByteData(mon.data_byte,Figure.byte_runStatus)==2 
                 && Pub.getByteData(mon.data_byte,Figure.byte_type)!=2)
                {
                    // 后退状态
                    if(mon.master!=null)
                    {
                        if(goHere(mon,mon.master,(short)40))
                        {
                            if(mon.player.isEndFrame())
                            {
                                // 设置停止
                                mon.setStand((byte)0);
                                Pub.setByteData(mon.data_byte,Figure.byte_runStatus,(byte)0);
                            }                            
                        }                        
                    }
                    else if(mon.getAx() == Pub.getIntData(mon.data_int,Figure.int_oldX) 
                    && mon.getAy() == Pub.getIntData(mon.data_int,Figure.int_oldY) + mon.getHeight())
                    {
                        Pub.setByteData(mon.data_byte,Figure.byte_runStatus,(byte)0);
                    }
                    else if(goHere(mon,Pub.getIntData(mon.data_int,Figure.int_oldX),
                            Pub.getIntData(mon.data_int,Figure.int_oldY) + mon.getHeight()))
                    {
                        Pub.setByteData(mon.data_byte,Figure.byte_runStatus,(byte)0);
                    }
                }
            }
            else
            {
                if(mon.master!=null && mon.master == me)
                {
                    // A follower of the hero drops its target and returns when the master is more
                    // than 80 pixels away on either axis.
                    if(Pub.getAbs(mon.master.getAx()-mon.getAx()) > 80 
                    || Pub.getAbs(mon.master.getAy()-mon.getAy()) > 80)
                    {   
                        // 主人跑远,自动消除仇恨
                        mon.unLocker();
                        Pub.setByteData(mon.data_byte,Figure.byte_runStatus,(byte)2);
                        return;
                    }
                }
                
                // A target that joined the same group, or has type 11, is released at once.
                if(Pub.getByteData(mon.locker.data_byte,Figure.byte_group) == Pub.getByteData(mon.data_byte,Figure.byte_group)
                 || Pub.getByteData(mon.locker.data_byte,Figure.byte_type)==11)
                {
                    mon.unLocker();
                    return;
                }

                if(Pub.getByteData(mon.locker.data_byte,Figure.byte_isDead)==0 && Pub.getBooleanData(mon.locker.data_byte,Figure.byte_visible))
                {
                    // 检测目标是否特殊
                    if(mon.locker.isSpecial(true))
                    {
                        // 清除锁定目标
                        mon.unLocker();
                        return ;
                    }
                    
                    if(Pub.getByteData(mon.locker.data_byte,Figure.byte_type)==2)
                    {
                        // 目标类型为2时不攻击
                        mon.unLocker();
                        return;
                    }
                    if(Pub.getByteData(mon.data_byte,Figure.byte_type)==2)
                    {
                        // 自身类型为2时不攻击
                        mon.unLocker();
                        return;
                    }
                    
                    if(mon.player.getAnimation()>=10 && mon.player.getAnimation()<=12)
                    {
                        return; 
                    }
                    
                    // 判断目标是否已经在攻击范围内
                    short distanceR = Pub.getShortData(mon.data_short,Figure.short_cirArea_3);
                    
                    if(mon.isInArea(mon.locker,0,-12,distanceR,12))
                    {   
                        // 转向
                        if(mon.locker.getAx() > mon.getAx())
                        {
                            Pub.setByteData(mon.player.data_byte,7,(byte)0);
                        }
                        else
                        {
                            Pub.setByteData(mon.player.data_byte,7,(byte)1);
                        }
                        // 停止
                        if(mon.player.getAnimation()==1)
                        {
                            mon.setStand((byte)0);
                        }
                        // startTime at 0 or below, including the -1 and 0 values set here and in
                        // monsterAttack, allows an attack right away. Above 0 it must pass
                        // attackSpeed*100/waitTimes, e.g. speed 10 and waitTimes 50 give 20.
                        long startTime = Pub.getLongData(mon.data_long,Figure.long_startTime);
                        byte attackSpeed = Pub.getByteData(mon.data_byte,Figure.byte_attackSpeed);
                        if(startTime>0)
                        {
                            if(startTime>(attackSpeed)*100/Windows.waitTimes)
                            {
                                monsterAttack(mon);
                            } 
                        }
                        else
                        {
                            monsterAttack(mon);
                        }
                    }
                    else
                    {
                        long startTime = Pub.getLongData(mon.data_long,Figure.long_startTime);
                        byte attackSpeed = Pub.getByteData(mon.data_byte,Figure.byte_attackSpeed);
                        // Leaving range after the wait has passed sets -1, so the next time in
                        // range the monster strikes without waiting.
                        if(startTime>(attackSpeed)*100/Windows.waitTimes)
                        {
                            Pub.setLongData(mon.data_long,Figure.long_startTime,-1);
                        }
                        try
                        {
                            goHere(mon,mon.locker,(short)0);
                        }
                        catch (Exception e)
                        {
                            System.out.println("\u6355\u6349\u5230\u5f02\u5e38,\u8be5\u4eba\u7269\u6ca1\u6709\u8d70\u52a8\u4f5c\uff1aid = "+mon.getId()+",type = "+(int)mon.getType());
                        }
                        
                        // Each chase step also calls doHatred with no figure.
                        mon.doHatred(null,0,0);  
                    }
                    
                }
                else
                {
                    mon.unLocker();
                }
                
            }   
        }        
    }
    
    @Override
    public void noPaint()
    {
        thp.canDraw = false;
        ui.cmdBar.canDraw = false;
    }
    
    /**
     * 怪物攻击
     */
    public void monsterAttack(Figure mon)
    {
        if(isIcanAttack(mon))
        {
            // 攻击
            mon.keyPressed(KeyCode.Key_NoDistinguish,18);
        }
        else
        {
            // 记录
            Pub.setLongData(mon.data_long,Figure.long_startTime,0);
        }
    }
    
    /**
     * 处理某人物是否能施展技能
     * @param skill
     * @param fig
     * @param setNumThisTag 是否扣除消耗
     * @return
     */
    public static boolean isSkillCanUse(Skill skill,Figure fig,boolean setNumThisTag)
    {
        // 眩晕时不能施放
        if(Pub.getBooleanData(fig.data_byte,Figure.byte_isDizziness))
        {
            return false;
        }
        // -->防多重施放
        if(fig.player.getDir()==7)
        {
            return false;
        }
        // 技能施放几率
        int userPercent = Skill.getShortData(Pub.getShortData(skill.data_short,0),(byte)53);
        // A non-zero slot 4 adds the bonus chance from row slot4-1 of table 50.
        if(Pub.getShortData(skill.data_short,4)!=0)
        {
            // 附加几率
            short[] cmmData = Manage.getIndexData(Pub.getShortData(skill.data_short,4)-1,50);
            userPercent += cmmData[53];
        }
        int radom = Pub.getRandomNum(100,false);
        // A roll equal to the chance still succeeds; only a roll above it fails.
        if(radom>userPercent)
        {
            return false;
        }
        // -->时间休整判断
        if(Pub.getIntData(skill.data_int,0)>0)
        {
            if(fig == me)
            {
                String title = Manage.getIndexString(45);
                setYellowTextOnScreen(title);
            }                   
            return false;
        }
        // --判断MP是否足够
        short[][] skillCommonDatas = Manage.getData(5);
        int mp = Pub.getIntData(fig.data_int,Figure.int_mp);
        int hp = Pub.getIntData(fig.data_int,Figure.int_hp);
        // MP cost is column 11 of table 5 for the skill id; it is taken only when setNumThisTag is
        // true.
        if(mp < skillCommonDatas[Pub.getShortData(skill.data_short,0)][11])
        {
             if(fig == me)
            {
                String title = Manage.getIndexString(106);
                setYellowTextOnScreen(title);
            }           
            return false;
        }
        else
        {
            if(setNumThisTag)
            {
                // 减少
                mp = mp - skillCommonDatas[Pub.getShortData(skill.data_short,0)][11];
                Pub.setIntData(fig.data_int,Figure.int_mp,mp);
            }            
        }
        // --判断HP是否足够
        if(Skill.getShortData(Pub.getShortData(skill.data_short,0),(byte)10) != -1)
        {
            if(hp < (Pub.getIntData(fig.data_int,Figure.int_maxHp)*Skill.getShortData(Pub.getShortData(skill.data_short,0),(byte)10)/100))
            {
                if(fig == me)
                {
                    String title = Manage.getIndexString(121);
                    setYellowTextOnScreen(title);
                }                
                return false;
            }
            else
            {
                hp = Pub.getIntData(fig.data_int,Figure.int_hp) - (Skill.getShortData(Pub.getShortData(skill.data_short,0),(byte)10)* Pub.getIntData(fig.data_int,Figure.int_maxHp))/100;
                Pub.setIntData(fig.data_int,Figure.int_hp,hp);
            }           
        }
        return true;
    }
    
    public static void figureTalk(Figure human,String text)
    {
        
    }

    @Override
    public boolean isShowNewGuide() {
        return false;
    }
    
}
